package com.dortavik.vms.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that should be applied on fields of entity objects that should not be declared separately in entityMutatorFactory
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface UniqueKeyGetter {
}
