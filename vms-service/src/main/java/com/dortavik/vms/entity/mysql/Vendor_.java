/*
 * Declares typed JPA Criteria API handles for Vendor's attributes, filled by the persistence
 * provider at startup and null before then. Plain columns use SingularAttribute. The sites,
 * spoc-mapping and payment-detail collections use ListAttribute, so queries reach their elements
 * through joins rather than Root.get. Audit attributes come from BaseAuditableEntity_.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.enums.KycDocumentType;
import com.dortavik.vms.enums.OrganisationType;
import com.dortavik.vms.enums.VendorStatus;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Vendor.class)
public abstract class Vendor_ extends BaseAuditableEntity_ {
	public static volatile SingularAttribute<Vendor, String> code;
	public static volatile SingularAttribute<Vendor, String> displayCode;
	public static volatile SingularAttribute<Vendor, String> cin;
	public static volatile SingularAttribute<Vendor, Boolean> gstApplicable;
	/**
	 * A collection handle, used as root.join(sites). Joining a one-to-many list can repeat a
	 * vendor once per matching element, so such queries may need distinct.
	 */
	public static volatile ListAttribute<Vendor, Site> sites;
	public static volatile SingularAttribute<Vendor, String> gstin;
	public static volatile SingularAttribute<Vendor, Integer> version;
	/**
	 * BusinessClassification is a type nested inside Vendor, so predicates on this handle take
	 * Vendor.BusinessClassification constants.
	 */
	public static volatile SingularAttribute<Vendor, Vendor.BusinessClassification> businessClassification;
	/**
	 * Joining this handle lets a vendor query filter by the spoc mappings that point back at the
	 * vendor through VendorSpocMapping_.vendor.
	 */
	public static volatile ListAttribute<Vendor, VendorSpocMapping> vendorSpocMappings;
	public static volatile SingularAttribute<Vendor, OrganisationType> organisationType;
	public static volatile SingularAttribute<Vendor, String> kyc;
	public static volatile SingularAttribute<Vendor, String> parentCode;
	/**
	 * Address-typed handle; queries reach its parts by chaining further get calls on the returned
	 * path.
	 */
	public static volatile SingularAttribute<Vendor, Address> mailingAddress;
	public static volatile SingularAttribute<Vendor, String> defaultPayment;
	public static volatile SingularAttribute<Vendor, String> name;
	public static volatile SingularAttribute<Vendor, Boolean> isAirVendor;
	public static volatile SingularAttribute<Vendor, String> legalEntityName;
	public static volatile SingularAttribute<Vendor, KycDocumentType> kycDocumentType;
	public static volatile SingularAttribute<Vendor, Address> billingAddress;
	public static volatile ListAttribute<Vendor, PaymentDetail> paymentDetails;
	public static volatile SingularAttribute<Vendor, VendorStatus> status;
}
