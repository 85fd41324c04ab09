/*
 * JPA static metamodel for BankInfo, exposing typed bankName and bankCode attributes for Criteria
 * queries on top of BaseAuditableEntity_.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(BankInfo.class)
public abstract class BankInfo_ extends BaseAuditableEntity_ {

	public static volatile SingularAttribute<BankInfo, String> bankCode;
	public static volatile SingularAttribute<BankInfo, String> bankName;

}
