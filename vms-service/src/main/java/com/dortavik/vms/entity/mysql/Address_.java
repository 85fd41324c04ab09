/*
 * JPA static metamodel for Address, giving typed references to its persistent attributes for
 * Criteria queries. The inherited attributes come from OwnerWiseAuditableEntity_.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.AddressType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Address.class)
public abstract class Address_ extends OwnerWiseAuditableEntity_ {

	/**
	 * The JPA provider fills these static fields when the persistence unit starts, and they stay
	 * null before that.
	 */
	public static volatile SingularAttribute<Address, String> pincode;
	public static volatile SingularAttribute<Address, String> city;
	public static volatile SingularAttribute<Address, AddressType> addressType;
	public static volatile SingularAttribute<Address, String> contact;
	public static volatile SingularAttribute<Address, String> addressLine1;
	public static volatile SingularAttribute<Address, String> attentionTo;
	public static volatile SingularAttribute<Address, String> addressLine2;
	public static volatile SingularAttribute<Address, String> state;

}
