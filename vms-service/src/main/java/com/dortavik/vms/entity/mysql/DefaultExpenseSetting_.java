/*
 * Static JPA metamodel for DefaultExpenseSetting, with one SingularAttribute per persisted field,
 * typed by entity and field type. Criteria queries can then refer to fields without string names.
 * The JPA provider fills these static fields when it processes the @StaticMetamodel annotation
 * during bootstrap, and until then they are null. Attributes declared on the base entity come from
 * BaseAuditableEntity_.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.enums.BillingBasis;
import com.dortavik.vms.enums.BillingCycle;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.InvoiceGeneration;
import com.dortavik.vms.enums.SiteApplicability;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * The annotation ties this class to DefaultExpenseSetting, and being abstract the class cannot be
 * instantiated, only read through its static fields.
 */
@StaticMetamodel(DefaultExpenseSetting.class)
public abstract class DefaultExpenseSetting_ extends BaseAuditableEntity_ {
	/**
	 * Each field name must match the entity field name exactly, with the second type argument
	 * equal to that field's Java type. The volatile modifier makes the values the provider writes
	 * during bootstrap visible to any thread that reads them later.
	 */
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> opsApprovalOnVendorBehalfEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, Integer> triggerDay;
	public static volatile SingularAttribute<DefaultExpenseSetting, ExpenseType> expenseType;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> expenseOwnerApprovalEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, Integer> relativeTriggerCycle;
	public static volatile SingularAttribute<DefaultExpenseSetting, BillingBasis> billingBasis;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> periodSegregation;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> hardCopyMatchingApprovalEnabled;
	/**
	 * Attributes follow Java field names, so minimumUnits here stands for the entity field mapped
	 * to the min_units column.
	 */
	public static volatile SingularAttribute<DefaultExpenseSetting, Integer> minimumUnits;
	public static volatile SingularAttribute<DefaultExpenseSetting, Integer> maximumUnits;
	public static volatile SingularAttribute<DefaultExpenseSetting, SiteApplicability> vendorSiteApplicability;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> opsApprovalEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> financeApprovalEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, Integer> billingCycleDay;
	public static volatile SingularAttribute<DefaultExpenseSetting, BillingCycle> billingCycle;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> finalFinanceApprovalEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> vendorApprovalEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, InvoiceGeneration> invoiceGeneration;
	public static volatile SingularAttribute<DefaultExpenseSetting, Boolean> vendorEmailEnabled;
	public static volatile SingularAttribute<DefaultExpenseSetting, SiteApplicability> dortavikSiteApplicability;
}
