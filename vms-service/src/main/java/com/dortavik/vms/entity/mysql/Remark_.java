/*
 * A JPA static metamodel for Remark: the persistence provider fills each static attribute at
 * startup so Criteria queries can refer to Remark's fields with types checked at compile time.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.enums.DocumentStatus;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

/**
 * Extending the base metamodel makes the audit attributes reachable too; an attribute whose name
 * matches no Remark field is never filled and stays null.
 */
@StaticMetamodel(Remark.class)
public abstract class Remark_ extends BaseAuditableEntity_ {

	public static volatile SingularAttribute<Remark, String> originalFileName;
	public static volatile SingularAttribute<Remark, String> entityStatus;
	public static volatile SingularAttribute<Remark, EntityType> entityType;
	public static volatile SingularAttribute<Remark, String> fileHash;
	public static volatile SingularAttribute<Remark, String> remark;
	public static volatile SingularAttribute<Remark, Integer> version;
	public static volatile SingularAttribute<Remark, String> entityIdentifier;
	public static volatile SingularAttribute<Remark, DocumentStatus> status;

}
