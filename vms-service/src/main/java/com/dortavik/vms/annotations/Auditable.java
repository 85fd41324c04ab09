package com.dortavik.vms.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation that indicates that the method should be automatically audited.
 * Conventions to write an Auditor:
 * <p>
 * * 1. Class level @Auditor annotation
 * * 2. any method annotated with @Auditable
 * * 3. return type must be classname of corresponding Auditmarker
 * * 4. should have one argument for an ID
 * * 5. should have one argument for an AuditData (generic)
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Auditable {
}
