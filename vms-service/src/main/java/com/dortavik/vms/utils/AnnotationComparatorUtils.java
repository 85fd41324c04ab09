package com.dortavik.vms.utils;

import com.google.common.collect.Sets;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.proxy.HibernateProxy;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnnotationComparatorUtils {

  private static final Logger log = LoggerFactory.getLogger(AnnotationComparatorUtils.class);

  private static String ERROR_STRING_PREFIX = "[ANNOTATION COMPARATOR] : ";

  private static Map<String, Method> classUniqueGetters = new ConcurrentHashMap<>();
  private static Map<String, Set<Method>> classGetters = new ConcurrentHashMap<>();

  /**
   * Built fresh on every call, so callers may not modify a shared set; only these boxed types and
   * enums are compared with equals, everything else is walked getter by getter.
   */
  private static Set<Class> primitiveDataTypes() {
    return Sets.newHashSet(
        String.class, Boolean.class, Long.class, Integer.class, BigDecimal.class,
        BigInteger.class, Double.class, Float.class, Short.class, Byte.class, Character.class);
  }

  /**
   * Unwraps a Hibernate proxy to the real entity class, so a proxy and a loaded entity of the same
   * type are seen as the same class; null input gives null.
   */
  private static Class getImplementationClass(Object object) {
    if (object instanceof HibernateProxy) {
      return ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation().getClass();
    } else if (object != null) {
      return object.getClass();
    }
    return null;
  }

  /**
   * This is compare method which compares two generic object is any class for equality.
   * This method does not use the equals method provided by the object class, rather uses
   * custom getter methods for each objects class, to define and mark which objects
   * are to be considered while comparing or not.
   * If getter methods are annotated with {@link IgnoreApproval}, they will not be considered
   * while comparing objects.
   * This method does deep comparison, i.e., all the nested objects within these objects will also
   * be compared.
   * This also compares Collections.
   * While comparing collections, this method expects that one getter an each object of the
   * collection will be annotated with {@link UniqueKeyGetter}. The method annotated with this
   * should be the getter method which is the unique key for the object (for comparison).
   * This is used to match same objects from two different collections.
   *
   * @param object1 The object to be compared.
   * @param object2 The object to be compared.
   * @return Returns true if both the objects are same in key fields, false if one of the key
   *          fields is different.
   */
  public static boolean compare(Object object1, Object object2) {
    // Covers both-null and the same instance; after this a single null always yields false.
    if (object1 == object2) {
      return true;
    }
    Class object1Class = getImplementationClass(object1);
    Class object2Class = getImplementationClass(object2);
    if (object1 != null && object2 != null && object1Class == object2Class) {
      if (object1Class.isEnum() || primitiveDataTypes().contains(object1Class)) {
        return Objects.equals(object1, object2);
      }
      try {
        if (object1 instanceof Collection) {
          return compare((Collection) object1, (Collection) object2);
        } else {
          // Getters are cached per class name in a map shared by all threads.
          Set<Method> applicableMethods =
              classGetters.computeIfAbsent(object1Class.toString(), k -> getApplicableMethods(object1Class));
          for (Method getter : applicableMethods) {
            // Recursive, so a cycle of references between objects would recurse until the stack
            // overflows.
            boolean comparisonResult = compare(getter.invoke(object1), getter.invoke(object2));
            if (!comparisonResult) {
              log.info(ERROR_STRING_PREFIX + "comparison failed while comparing {} for {}, {}",
                  getter, object1, object2);
              return false;
            }
          }
          return true;
        }
      } catch (Exception e) {
        log.info(ERROR_STRING_PREFIX + "Could not inspect bean info object1 {}, object2 {}", object1,
            object2);
        return false;
      }
    }

    return false;
  }

  // Returns the getters of the class that are not annotated with {@link IgnoreApproval}, i.e. the
  // ones used while comparing objects of this class.
  private static Set<Method> getApplicableMethods(Class objectClass) {
    // Stays null when introspection fails; that null is cached by computeIfAbsent's caller only if
    // non-null, so the failure repeats on the next call.
    Set<Method> applicableMethods = null;
    try {
      // Stopping at Object.class leaves out getClass; a write-only property has no read method and
      // is left out.
      applicableMethods = Arrays.stream(
          Introspector.getBeanInfo(objectClass, Object.class).getPropertyDescriptors())
          .map(PropertyDescriptor::getReadMethod)
          .filter(Objects::nonNull)
          .filter(getter -> !getter.isAnnotationPresent(IgnoreApproval.class))
          .collect(Collectors.toSet());
    } catch (IntrospectionException e) {
      e.printStackTrace();
      log.info(ERROR_STRING_PREFIX + "Could not inspect bean info object class {}",
          objectClass.toString());
    }
    return applicableMethods;
  }

  // Returns the method, which is annotated by {@link UniqueKeyGetter}, which means it is treated
  // as a unique getter for a collection of such classes.
  private static Method getUniqueMethod(Class collectionClass) {
    Method uniqueKeyGetter = null;
    try {
      PropertyDescriptor[] descriptorArray =
          Introspector.getBeanInfo(collectionClass, Object.class).getPropertyDescriptors();
      for (PropertyDescriptor propertyDescriptor : descriptorArray) {
        Method getter = propertyDescriptor.getReadMethod();
        if (getter != null && getter.isAnnotationPresent(UniqueKeyGetter.class)) {
          // A second annotated getter makes the class unusable for collection matching; the null
          // result is not cached, so the lookup reruns each time.
          if (uniqueKeyGetter != null) {
            log.info(ERROR_STRING_PREFIX + "multiple unique key getters found while comparing "
                + "collections of class " + collectionClass.toString());
            return null;
          } else {
            uniqueKeyGetter = getter;
          }
        }
      }
    } catch (IntrospectionException e) {
      e.printStackTrace();
      log.info(ERROR_STRING_PREFIX + "Could not inspect bean info object class {}",
          collectionClass.toString());
    }
    return uniqueKeyGetter;
  }

  // Method for comparing two collections, this finds out no missing objects, i.e., objects which
  // are present in one of the collection but missing in the other, this method implies that there
  // are same elements in both the collection, but might be present in different positions. This
  // method compares two collections based on their unique keys, which is defined by
  // @{@link UniqueKeyGetter} annotation. It is expected that only one getter for each object (or
  // entity class) will be annotated as key getter.
  public static boolean compare(Collection<?> collection1, Collection<?> collection2) {
    if (collection1 == collection2) {
      return true;
    }

    // A null and an empty collection count as equal, e.g. null vs [] gives true.
    if (CollectionUtils.isEmpty(collection1) && CollectionUtils.isEmpty(collection2)) {
      return true;
    }

    if (collection1 == null || collection2 == null) {
      return false;
    }
    int collectionSize = collection1.size();
    if (collectionSize != collection2.size()) {
      return false;
    }

    // The element class is taken from the first element only, so all elements are assumed to share
    // its unique-key getter.
    Class collectionClass = collection1.stream()
        .map(AnnotationComparatorUtils::getImplementationClass).findFirst().get();

    Method uniqueKeyGetter =
        classUniqueGetters.computeIfAbsent(collectionClass.toString(), k -> getUniqueMethod(collectionClass));

    if (uniqueKeyGetter == null) {
      log.info(ERROR_STRING_PREFIX + "no unique key getter found while comparing collections of " +
          "class " + collectionClass.toString());
      return false;
    }

    // Map each object against its unique key.
    HashMap<Object, Object> codeVsObjectMap1 = new HashMap<>();
    HashMap<Object, Object> codeVsObjectMap2 = new HashMap<>();

    collection1.forEach(obj -> {
      try {
        // A key getter that throws leaves the element out of the map, which then fails the size
        // check below.
        codeVsObjectMap1.put(uniqueKeyGetter.invoke(obj), obj);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });

    collection2.forEach(obj -> {
      try {
        codeVsObjectMap2.put(uniqueKeyGetter.invoke(obj), obj);
      } catch (Exception e) {
        e.printStackTrace();
      }
    });

    // Duplicate keys overwrite map entries, e.g. three elements with keys A, A, B give two entries
    // against size three, so the collections are reported unequal.
    if (codeVsObjectMap1.keySet().size() != collectionSize
        || codeVsObjectMap2.keySet().size() != collectionSize) {
      // this will be true if unique keys for objects are not unique
      log.info(ERROR_STRING_PREFIX + "collection sizes do not match, for " +
          collectionClass.toString() + " something went wrong");
      return false;
    }

    for (Object key : codeVsObjectMap1.keySet()) {
      // A key present only in the first collection gives null from the second map, and compare
      // then returns false.
      if (!compare(codeVsObjectMap1.get(key), codeVsObjectMap2.get(key))) {
        return false;
      }
    }
    return true;
  }
}
