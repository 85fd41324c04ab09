/*
 * Declares typed JPA Criteria API handles for the attributes of VendorSetting, which the
 * persistence provider assigns when the persistence unit starts; each field stays null until then.
 * Queries pass these handles to Root.get and CriteriaBuilder methods in place of string attribute
 * names, so renaming an entity field breaks compilation rather than failing at query time.
 * Attributes declared on the audit base class are reached through the inherited
 * BaseAuditableEntity_ handles.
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
 * Ties these handles to VendorSetting. The class is abstract and holds only static fields, so it
 * is never instantiated.
 */
@StaticMetamodel(VendorSetting.class)
public abstract class VendorSetting_ extends BaseAuditableEntity_ {
	/**
	 * The second type parameter fixes the value type each predicate accepts, so
	 * cb.isTrue(root.get(opsApprovalOnVendorBehalfEnabled)) compiles, while comparing this handle
	 * with a String does not.
	 */
	public static volatile SingularAttribute<VendorSetting, Boolean> opsApprovalOnVendorBehalfEnabled;
	public static volatile SingularAttribute<VendorSetting, String> vendorFixedSite;
	/**
	 * Integer handles such as this one fit range predicates, for example
	 * cb.between(root.get(triggerDay), 1, 5).
	 */
	public static volatile SingularAttribute<VendorSetting, Integer> triggerDay;
	public static volatile SingularAttribute<VendorSetting, ExpenseType> expenseType;
	public static volatile SingularAttribute<VendorSetting, Boolean> isLatestVersion;
	public static volatile SingularAttribute<VendorSetting, String> dortavikFixedSite;
	public static volatile SingularAttribute<VendorSetting, Boolean> expenseOwnerApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, Integer> relativeTriggerCycle;
	/**
	 * Enum-typed handles compare against enum constants, for example
	 * cb.equal(root.get(billingBasis), someBillingBasis), rather than against their stored text.
	 */
	public static volatile SingularAttribute<VendorSetting, BillingBasis> billingBasis;
	public static volatile SingularAttribute<VendorSetting, Boolean> periodSegregation;
	public static volatile SingularAttribute<VendorSetting, Boolean> hardCopyMatchingApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, Integer> minimumUnits;
	public static volatile SingularAttribute<VendorSetting, Integer> maximumUnits;
	public static volatile SingularAttribute<VendorSetting, String> vendorCode;
	public static volatile SingularAttribute<VendorSetting, SiteApplicability> vendorSiteApplicability;
	public static volatile SingularAttribute<VendorSetting, Boolean> opsApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, Boolean> financeApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, Integer> billingCycleDay;
	public static volatile SingularAttribute<VendorSetting, BillingCycle> billingCycle;
	public static volatile SingularAttribute<VendorSetting, Boolean> finalFinanceApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, Boolean> vendorApprovalEnabled;
	public static volatile SingularAttribute<VendorSetting, InvoiceGeneration> invoiceGeneration;
	public static volatile SingularAttribute<VendorSetting, Boolean> vendorEmailEnabled;
	public static volatile SingularAttribute<VendorSetting, SiteApplicability> dortavikSiteApplicability;
}
