/*
 * Typed static attribute references for PaymentDetail, used to build Criteria queries over its
 * bank and payment fields without string attribute names. The JPA provider fills them at startup.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.AccountType;
import com.dortavik.vms.enums.PaymentMethod;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(PaymentDetail.class)
public abstract class PaymentDetail_ extends OwnerWiseAuditableEntity_ {

	public static volatile SingularAttribute<PaymentDetail, String> bankIFSC;
	public static volatile SingularAttribute<PaymentDetail, String> paymentIdentifier;
	public static volatile SingularAttribute<PaymentDetail, String> accountName;
	/**
	 * vendor serves joins to the Vendor entity, while vendorId lets a query compare the Long key
	 * directly.
	 */
	public static volatile SingularAttribute<PaymentDetail, Vendor> vendor;
	public static volatile SingularAttribute<PaymentDetail, AccountType> accountType;
	public static volatile SingularAttribute<PaymentDetail, String> payableAt;
	public static volatile SingularAttribute<PaymentDetail, PaymentMethod> paymentMethod;
	public static volatile SingularAttribute<PaymentDetail, Long> vendorId;
	public static volatile SingularAttribute<PaymentDetail, String> bankName;
	public static volatile SingularAttribute<PaymentDetail, String> accountNumber;

}
