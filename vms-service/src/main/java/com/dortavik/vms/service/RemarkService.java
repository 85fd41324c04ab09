/*
 * Contract for remarks on an entity: paged listing, creation, linking to an identifier, archiving,
 * merging into active and cloning back to draft by vendor code, and reading file bytes by hash.
 */
package com.dortavik.vms.service;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.dtos.RemarkDTO;
import com.dortavik.vms.entity.mysql.Remark;

import java.util.List;

public interface RemarkService {

  /**
   * Page and size choose the slice of remarks for the entity.
   */
  List<RemarkDTO> findRemarksByEntityTypeAndIdentifier(EntityType entityType, String vendorCode, Integer page, Integer size);

  RemarkDTO create(RemarkDTO remarkDTO);

  List<RemarkDTO> associateWithEntity(List<RemarkDTO> remarks, String identifier);

  Boolean archiveRemark(Long id);

  List<Remark> mergeRemarkToActive(EntityType entityType, String vendorCode);

  /**
   * Unlike mergeRemarkToActive, this method takes no entity type, only the vendor code.
   */
  List<RemarkDTO> cloneDraftRemarkFromActive(String vendorCode);

  byte[] getRemarks(String fileHash);
}
