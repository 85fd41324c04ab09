/*
 * A JPA entity for the remark table: a remark text tied to an entity type and identifier, with
 * that entity's status, a document status, a version, a file hash and the original file name, plus
 * the audit fields of its base class.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.enums.DocumentStatus;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * The constructor property names follow field declaration order and cover only these eight fields,
 * not inherited ones.
 */
@Entity
@Table(name = "remark")
@Auditable
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"entityType", "entityIdentifier", "entityStatus", "status", "version", "remark", "fileHash", "originalFileName"})))
public class Remark extends BaseAuditableEntity {

  // Stored by constant name, so renaming an EntityType constant breaks the rows already saved.
  @Column(name = "entity_type")
  @Enumerated(EnumType.STRING)
  private EntityType entityType;

  @Column(name = "entity_identifier")
  private String entityIdentifier;

  @Column(name = "entity_status")
  private String entityStatus;

  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private DocumentStatus status;

  @Column(name = "version")
  private Integer version;

  @Column(name = "remark")
  private String remark;

  @Column(name = "file_hash")
  private String fileHash;

  @Column(name = "original_file_name")
  private String originalFileName;

}
