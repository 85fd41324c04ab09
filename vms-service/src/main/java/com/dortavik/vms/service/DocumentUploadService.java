package com.dortavik.vms.service;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.DocumentType;

import java.util.List;
import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public interface DocumentUploadService {

  /**
   * The result is raw file content, not JSON.
   */
  byte[] getRemarks(String bucket, String fileHash);

  /**
   * The result is a string for the stored object; callers keep it to fetch the file later.
   */
  String uploadRemarkSupportingDocToS3(MultipartFile file, String bucket);

  /**
   * Uploaded files start in draft status and only become active through
   * mergeDraftDocumentToActive.
   */
  List<DocumentMetaDataDTO> uploadVMSDocumentsToDraft(MultipartFile[] multipartFiles);

  /*
   * Get the supporting document by fetching the saved DocumentMetaDataDTO against the provided UUID and status
   * from the VMS table then for the stored fileName fetch the docs from the VMS temp S3 Bucket.
   *
   * @Param documentRefNo, Document Number which is UUID specific to the VMS
   * @Param status, can be DRAFT or ACTIVE
   * @Return byte[]
   */
  byte[] getVMSSupportingDocumentFromTempS3(String documentRefNo, DocumentStatus status);

  /*
   * Delete the supporting document for the stored fileName of the given document from the VMS
   * draft S3 Bucket.
   *
   * @Param documentRefNo, Document Number which is UUID specific to the VMS
   * @Param document, the saved document meta data
   * @Return Boolean
   */
  Boolean deleteVMSSupportingDocumentFromDraftS3(String documentRefNo,
      DocumentMetaData document);

  /**
   * This links already uploaded documents, given by id per document type, to the entity.
   */
  List<DocumentMetaDataDTO> associateDocumentMetaData(EntityType entityType, String entityIdentifier,
      Map<DocumentType, List<Long>> idByDocumentType);

  /**
   * The draft and active methods below act on one entity and vendor code, and each returns the
   * affected ids or DTOs.
   */
  List<Long> mergeDraftDocumentToActive(EntityType entityType, String vendorCode);

  List<DocumentMetaDataDTO> cloneDraftDocumentFromActive(EntityType entityType, String vendorCode);

  List<Long> discardDocumentMetaData(EntityType entityType, String vendorCode);

  List<DocumentMetaDataDTO> getDocumentByTypeAndStatus(EntityType entityType, DocumentStatus status, String entityIdentifier);

  /**
   * The file hash can be used to detect a file that was already uploaded.
   */
  DocumentMetaData getByFileHash(String fileHash);
}
