/*
 * Adds no attributes; subclasses inherit the audit and base ones.
 */
package com.dortavik.vms.entity.mysql.base;

import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(OwnerWiseAuditableEntity.class)
public abstract class OwnerWiseAuditableEntity_ extends BaseAuditableEntity_ {


}
