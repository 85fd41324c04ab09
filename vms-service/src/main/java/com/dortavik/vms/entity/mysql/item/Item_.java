/*
 * Static JPA metamodel for Item, used to build typed Criteria predicates and joins over its
 * columns and three many-to-one links. Audit and base attributes are inherited through
 * OwnerWiseAuditableEntity_, which adds none of its own.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.ItemStatus;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Item.class)
public abstract class Item_ extends OwnerWiseAuditableEntity_ {

    /**
     * Both subcategory slots share the Subcategory type, so a query must pick the right attribute
     * to join on.
     */
    public static volatile SingularAttribute<Item, Subcategory> subcategory2;
    public static volatile SingularAttribute<Item, String> code;
    public static volatile SingularAttribute<Item, ItemMaster> itemMaster;
    public static volatile SingularAttribute<Item, Subcategory> subcategory1;
    public static volatile SingularAttribute<Item, Boolean> taxRecoverable;
    public static volatile SingularAttribute<Item, String> description;
    public static volatile SingularAttribute<Item, BigDecimal> gst;
    public static volatile SingularAttribute<Item, String> hsnSac;
    public static volatile SingularAttribute<Item, ItemStatus> status;

}
