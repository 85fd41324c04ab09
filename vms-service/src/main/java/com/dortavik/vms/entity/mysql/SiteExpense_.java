/*
 * Static metamodel for SiteExpense, filled by the JPA provider at startup, that Criteria queries
 * use to reach its fields by type instead of by name.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.ExpenseType;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SiteExpense.class)
public abstract class SiteExpense_ extends OwnerWiseAuditableEntity_ {

	/**
	 * List-valued attributes, like this one and expenseAttributes, are reached through a join in
	 * Criteria queries, not a plain get.
	 */
	public static volatile ListAttribute<SiteExpense, VendorSpocMapping> siteSpocs;
	public static volatile SingularAttribute<SiteExpense, ExpenseType> expenseType;
	public static volatile SingularAttribute<SiteExpense, Site> site;
	public static volatile ListAttribute<SiteExpense, ExpenseAttribute> expenseAttributes;
	public static volatile SingularAttribute<SiteExpense, SiteExpense.SiteExpenseActions> actions;
	public static volatile SingularAttribute<SiteExpense, SiteExpenseTaxDetail> siteExpenseTaxDetail;

}
