/*
 * Declares typed JPA Criteria API handles for VendorSpocMapping's own attributes, filled by the
 * persistence provider at startup and null before then. Owner and audit attributes come from
 * OwnerWiseAuditableEntity_.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SpocRole;
import com.dortavik.vms.enums.VendorSpocType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(VendorSpocMapping.class)
public abstract class VendorSpocMapping_ extends OwnerWiseAuditableEntity_ {
	public static volatile SingularAttribute<VendorSpocMapping, Boolean> enableLogin;
	public static volatile SingularAttribute<VendorSpocMapping, ExpenseType> expenseType;
	public static volatile SingularAttribute<VendorSpocMapping, SpocRole> spocRole;
	/**
	 * The siteExpense, spoc and vendor handles refer to associated entities, so they can be joined
	 * or navigated, for example root.get(spoc).get(...), to filter on the linked rows.
	 */
	public static volatile SingularAttribute<VendorSpocMapping, SiteExpense> siteExpense;
	public static volatile SingularAttribute<VendorSpocMapping, SpocDetails> spoc;
	public static volatile SingularAttribute<VendorSpocMapping, Integer> level;
	public static volatile SingularAttribute<VendorSpocMapping, Vendor> vendor;
	public static volatile SingularAttribute<VendorSpocMapping, VendorSpocType> spocType;
}
