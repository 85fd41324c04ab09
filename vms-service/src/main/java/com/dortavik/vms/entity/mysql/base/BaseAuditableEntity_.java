/*
 * Static JPA metamodel for the two audit columns; the persistence provider fills these fields at
 * startup for type-safe Criteria queries.
 */
package com.dortavik.vms.entity.mysql.base;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BaseAuditableEntity.class)
public abstract class BaseAuditableEntity_ extends BaseEntity_ {

    public static volatile SingularAttribute<BaseAuditableEntity, String> lastUpdatedBy;
    public static volatile SingularAttribute<BaseAuditableEntity, String> createdBy;

}
