package com.dortavik.vms.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that should be applied on request dto fields that should not be considered when triggering an approval
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface IgnoreApproval {
}
