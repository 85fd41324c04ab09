/*
 * Static metamodel for Site that the JPA provider populates at startup; Criteria queries use these
 * typed handles, including the two Address-typed ones for mailing and billing addresses, to build
 * paths over Site fields.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Site.class)
public abstract class Site_ extends OwnerWiseAuditableEntity_ {

	/**
	 * Collection of the site's expenses; a query needs a join to filter on its elements.
	 */
	public static volatile ListAttribute<Site, SiteExpense> siteExpenses;
	public static volatile SingularAttribute<Site, String> code;
	public static volatile SingularAttribute<Site, Address> mailingAddress;
	public static volatile SingularAttribute<Site, Vendor> vendor;
	public static volatile SingularAttribute<Site, String> name;
	public static volatile SingularAttribute<Site, Long> vendorId;
	public static volatile SingularAttribute<Site, Address> billingAddress;
	public static volatile SingularAttribute<Site, String> gstin;

}
