/*
 * The JPA static metamodel for Sequence: the provider sets these four attributes at startup for
 * type-checked Criteria queries, and since Sequence has no base class, none are inherited.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.enums.VMSEntityType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Sequence.class)
public abstract class Sequence_ {

	public static volatile SingularAttribute<Sequence, VMSEntityType> entityType;
	public static volatile SingularAttribute<Sequence, String> entityKey;
	public static volatile SingularAttribute<Sequence, Integer> count;
	public static volatile SingularAttribute<Sequence, Long> id;

}
