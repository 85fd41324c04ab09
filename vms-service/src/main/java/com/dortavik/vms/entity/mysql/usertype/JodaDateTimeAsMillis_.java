/*
 * Static JPA metamodel for JodaDateTimeAsMillis, exposing its boolean mutable attribute for
 * type-safe criteria queries.
 */
package com.dortavik.vms.entity.mysql.usertype;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(JodaDateTimeAsMillis.class)
public abstract class JodaDateTimeAsMillis_ {

	public static volatile SingularAttribute<JodaDateTimeAsMillis, Boolean> mutable;

}
