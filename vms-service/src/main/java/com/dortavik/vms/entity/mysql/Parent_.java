/*
 * Typed static attribute references for Parent, such as Parent_.code, for Criteria queries; the
 * JPA provider sets them when the persistence unit starts.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Parent.class)
public abstract class Parent_ extends BaseAuditableEntity_ {

	public static volatile SingularAttribute<Parent, String> code;
	public static volatile SingularAttribute<Parent, String> name;
	public static volatile SingularAttribute<Parent, String> legalEntityName;

}
