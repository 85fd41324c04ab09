/*
 * Typed static attribute references for ExpenseAttribute in Criteria queries, set by the JPA
 * provider at startup.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ExpenseAttribute.class)
public abstract class ExpenseAttribute_ extends OwnerWiseAuditableEntity_ {

	public static volatile SingularAttribute<ExpenseAttribute, Integer> sequence;
	/**
	 * siteExpense serves joins to the parent expense, while siteExpenseId lets a query match the
	 * Long key without a join.
	 */
	public static volatile SingularAttribute<ExpenseAttribute, SiteExpense> siteExpense;
	public static volatile SingularAttribute<ExpenseAttribute, Long> siteExpenseId;
	public static volatile SingularAttribute<ExpenseAttribute, String> displayName;
	public static volatile SingularAttribute<ExpenseAttribute, String> name;
	public static volatile SingularAttribute<ExpenseAttribute, String> value;

}
