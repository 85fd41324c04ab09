/*
 * Static metamodel for TdsTaxCode, filled by the JPA provider at startup; it extends
 * BaseAuditableEntity_, not the owner-wise base the other entities here use.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(TdsTaxCode.class)
public abstract class TdsTaxCode_ extends BaseAuditableEntity_ {

    public static volatile SingularAttribute<TdsTaxCode, String> code;
    public static volatile SingularAttribute<TdsTaxCode, BigDecimal> percentage;

}
