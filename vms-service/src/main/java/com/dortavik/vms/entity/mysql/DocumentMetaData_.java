/*
 * Lists the attributes of DocumentMetaData as typed static fields for Criteria API queries, so a
 * filter refers to DocumentMetaData_.status instead of the string "status" and type mismatches
 * show at compile time.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.DocumentType;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(DocumentMetaData.class)
public abstract class DocumentMetaData_ extends BaseAuditableEntity_ {

	/**
	 * The JPA provider fills these fields when the persistence unit starts; until then they are
	 * null, and each name must match the entity's field name.
	 */
	public static volatile SingularAttribute<DocumentMetaData, String> originalFileName;
	public static volatile SingularAttribute<DocumentMetaData, DocumentType> documentType;
	public static volatile SingularAttribute<DocumentMetaData, EntityType> entityType;
	public static volatile SingularAttribute<DocumentMetaData, String> fileHash;
	public static volatile SingularAttribute<DocumentMetaData, Integer> version;
	public static volatile SingularAttribute<DocumentMetaData, String> entityIdentifier;
	public static volatile SingularAttribute<DocumentMetaData, DocumentStatus> status;

}
