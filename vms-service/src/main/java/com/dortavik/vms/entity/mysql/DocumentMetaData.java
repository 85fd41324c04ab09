/*
 * Maps one row of document_meta_data: a file's original name, hash, document type, status and
 * version, tied to the record it belongs to by an entity type plus a free-form identifier string.
 * The two static helpers build those identifier strings by joining codes with colons, so a lookup
 * finds the row only if it builds the key the same way it was stored.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.DocumentType;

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

@Entity
@Table(name = "document_meta_data")
@Auditable
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class DocumentMetaData extends BaseAuditableEntity {

  /**
   * Stored as the enum constant's name rather than its position, so renaming a constant leaves
   * existing rows unreadable.
   */
  @Column(name = "entity_type")
  @Enumerated(EnumType.STRING)
  private EntityType entityType;

  @Column(name = "entity_identifier")
  private String entityIdentifier;

  @Column(name = "original_file_name")
  private String originalFileName;

  @Column(name = "file_hash")
  private String fileHash;

  @Column(name = "document_type")
  @Enumerated(EnumType.STRING)
  private DocumentType documentType;

  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private DocumentStatus status;

  @Column(name = "version")
  private Integer version;

  /**
   * Example: vendor code V1 and payment identifier P9 give V1:P9; a null part becomes the text
   * null.
   */
  public static String getVendorPaymentIdentifier(String vendorCode, String paymentIdentifier) {
    return vendorCode + ":" + paymentIdentifier;
  }

  public static String getSiteExpenseIdentifier(String vendorCode, String siteCode, String expenseType) {
    return vendorCode + ":" + siteCode + ":" + expenseType;
  }

}
