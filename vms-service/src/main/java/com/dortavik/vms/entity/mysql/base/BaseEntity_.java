/*
 * Static JPA metamodel for the base columns every entity here inherits; the provider sets these
 * fields at startup. Each field name must match a BaseEntity property, or it is left null.
 */
package com.dortavik.vms.entity.mysql.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseEntity.class)
public abstract class BaseEntity_ {

    public static volatile SingularAttribute<BaseEntity, Integer> recordVersionNumber;
    public static volatile SingularAttribute<BaseEntity, Long> createdTimestamp;
    public static volatile SingularAttribute<BaseEntity, Long> id;
    public static volatile SingularAttribute<BaseEntity, Boolean> isActive;
    public static volatile SingularAttribute<BaseEntity, Long> updatedTimestamp;

}
