/*
 * Looks up document metadata by file hash, by a batch of ids, or by the entity it belongs to and
 * its status.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.enums.DocumentStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DocumentMetaDataRepository extends JpaRepository<DocumentMetaData, Long> {

  /**
   * Has no isActive condition, so a matching hash is found even on an inactive document.
   */
  DocumentMetaData findByFileHash(String fileHash);

  List<DocumentMetaData> findByIdInAndIsActiveIsTrue(List<Long> documentMetaDataIds);

  /**
   * All four conditions must hold; the result is empty when none match.
   */
  List<DocumentMetaData> findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(String entityIdentifier, EntityType entityType, DocumentStatus documentStatus);
}
