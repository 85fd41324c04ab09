/*
 * Stores uploaded documents as objects under an S3 bucket path and tracks each one in a
 * DocumentMetaData row, whose status moves from ORPHAN (uploaded) to DRAFTED (bound to an entity)
 * to ACTIVE, or to DISCARD. New uploads go to the draft folder under a fresh time-based UUID key,
 * and associateDocumentMetaData then attaches those rows to an entity.
 * cloneDraftDocumentFromActive copies an entity's active objects back into the draft folder under
 * new keys. mergeDraftDocumentToActive does the reverse, retiring the previous active rows. Every
 * bucket path is built by getDraftBucketByEntity from the configured finance bucket, so draft and
 * active objects differ only by folder.
 */
package com.dortavik.vms.service.impl;

import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.S3Object;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.service.abstracts.AbstractDocumentsUpload;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.StringUtils;
import com.dortavik.finance.utils.TimeUUID;
import com.dortavik.vms.constants.ResponseMessage;
import com.dortavik.vms.converter.impl.DocumentMetaDataConvertor;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.entity.mysql.base.BaseEntity;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.DocumentType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.DocumentMetaDataRepository;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.utils.Constants;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;

@Service
public class DocumentUploadServiceImpl extends AbstractDocumentsUpload implements DocumentUploadService {


  private static final Logger log = LoggerFactory.getLogger(DocumentUploadServiceImpl.class);

  @Autowired
  DocumentMetaDataRepository documentMetaDataRepository;

  @Autowired
  private DocumentMetaDataConvertor documentMetaDataConvertor;

  @Autowired
  private IS3Service s3Service;

  /**
   * Root of every path built by getDraftBucketByEntity, so changing the property moves both the
   * draft and the active folders.
   */
  @Value("${finance.aws.bucket}")
  private String FINANCE_BUCKET;


  /**
   * The key is a new time-based UUID, and it is returned so that a caller can later read the
   * object through getRemarks with the same bucket. Any upload failure is logged with the file
   * name and replaced by a VMSException that carries no cause.
   */
  @Override
  public String uploadRemarkSupportingDocToS3(MultipartFile supportingDoc, String draftBucket) {
    String fileHashcode = TimeUUID.createUUID().toString();
    try {
      uploadDocumentToTempS3(draftBucket, supportingDoc, fileHashcode);
    } catch (Exception e) {
      log.error("error while saving remark document file name: {}", supportingDoc.getOriginalFilename());
      throw new VMSException("couldn't upload remark document");
    }
    return fileHashcode;
  }

  /**
   * Each file is uploaded on its own. A file whose upload throws is logged and skipped, so for
   * three inputs with one failure only two rows are saved and returned. Rows are written in a
   * single saveAll after the loop, and only for objects that reached S3.
   */
  @Override
  public List<DocumentMetaDataDTO> uploadVMSDocumentsToDraft(MultipartFile[] multipartFileList) {
    List<DocumentMetaData> documentMetaDataList = new ArrayList<>();
    for (MultipartFile multipartFile : multipartFileList) {
      String fileHashcode = TimeUUID.createUUID().toString();
      try {
        uploadDocumentToTempS3(getDraftBucketByEntity(true), multipartFile, fileHashcode);
        DocumentMetaData documentMetaData = DocumentMetaData.builder()
            .originalFileName(multipartFile.getOriginalFilename())
            .fileHash(fileHashcode).status(DocumentStatus.ORPHAN).build();
        documentMetaDataList.add(documentMetaData);
      } catch (Exception e) {
        log.error("couldn't store file: {} error {}", multipartFile.getOriginalFilename(),
            ExceptionUtils.getFullStackTrace(e));
      }
    }
    documentMetaDataList = documentMetaDataRepository.saveAll(documentMetaDataList);
    return documentMetaDataList.stream()
        .map(documentMetaData -> documentMetaDataConvertor.convertFrom(documentMetaData))
        .collect(Collectors.toList());
  }

  /**
   * Trims the hash and reads the whole object into memory. Both catch blocks report BAD_REQUEST
   * with FILE_NOT_FOUND, so S3 and stream errors look the same to the caller as a missing file.
   */
  @Override
  public byte[] getRemarks(String bucket, String fileHash) {
    try {
      fileHash = StringUtils.trimString(fileHash);
      S3Object s3Object =
          this.getSupportingDocumentFromTempS3(bucket, fileHash);
      if (s3Object.getObjectContent() == null) {
        throw new VMSException(
            "S3 content is not present. File might be unreadable or corrupted");
      }
      byte[] byteArray = IOUtils.toByteArray(s3Object.getObjectContent());
      s3Object.close();
      // An object that exists but has zero bytes is still treated as not found.
      if (byteArray == null || byteArray.length <= 0) {
        throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
            ResponseMessage.FILE_NOT_FOUND);
      }
      return byteArray;
    } catch (java.io.FileNotFoundException fnfe) {
      log.error("file not found for  fileHash: {} error: {}", fileHash,
          ExceptionUtils.getFullStackTrace(fnfe));
      throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
          String.format(ResponseMessage.FILE_NOT_FOUND, fileHash));
    } catch (Exception e) {
      log.error("file not found for  fileHash: {} error: {}", fileHash,
          ExceptionUtils.getFullStackTrace(e));
      throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
          String.format(ResponseMessage.FILE_NOT_FOUND, fileHash));
    }
  }

  /**
   * The folder is chosen from the status. ACTIVE reads the active folder, and any other status,
   * including null (because ACTIVE.equals(null) is false), reads the draft folder.
   */
  @Override
  public byte[] getVMSSupportingDocumentFromTempS3(String fileHash, DocumentStatus status) {
    try {
      fileHash = StringUtils.trimString(fileHash);
      S3Object s3Object =
          this.getSupportingDocumentFromTempS3(getDraftBucketByEntity(!DocumentStatus.ACTIVE.equals(status)), fileHash);
      if (s3Object.getObjectContent() == null) {
        throw new VMSException(
            "S3 content is not present. File might be unreadable or corrupted");
      }
      byte[] byteArray = IOUtils.toByteArray(s3Object.getObjectContent());
      s3Object.close();
      if (byteArray == null || byteArray.length <= 0) {
        throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
            String.format(ResponseMessage.FILE_NOT_FOUND, fileHash));
      }
      return byteArray;
    } catch (java.io.FileNotFoundException fnfe) {
      log.error("file not found for  fileHash: {} error: {}", fileHash,
          ExceptionUtils.getFullStackTrace(fnfe));
      throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
          String.format(ResponseMessage.FILE_NOT_FOUND, fileHash));
    } catch (java.io.IOException e) {
      log.error("IO exception for fileHash: {} error: {}", fileHash,
          ExceptionUtils.getFullStackTrace(e));
      throw new VMSException(ResponseStatus.INTERNAL_ERROR.getErrorCode(),
          String.format(ResponseMessage.IO_EXCEPTION_IN_S3, fileHash));
    } catch (AmazonS3Exception amzse) {
      log.error("Key not found on s3 for fileHash: {} error: {}", fileHash,
          ExceptionUtils.getFullStackTrace(amzse));
      throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(),
          String.format(ResponseMessage.FILE_NOT_FOUND, fileHash));
    }
  }

  /**
   * Ids that are not found or not active are skipped without error. If an id is listed under two
   * document types, the type visited last in the map's iteration wins. Rows are not checked for
   * ORPHAN status, so any active row found is rebound and set to DRAFTED. The returned list holds
   * every loaded row.
   */
  @Override
  public List<DocumentMetaDataDTO> associateDocumentMetaData(EntityType entityType,
      String entityIdentifier, Map<DocumentType, List<Long>> typeVsIds) {

    List<Long> documentIds = new ArrayList<>();
    typeVsIds.forEach((type, ids) -> {
      documentIds.addAll(ids);
    });

    List<DocumentMetaData> documentMetaDataList = documentMetaDataRepository.findByIdInAndIsActiveIsTrue(
        documentIds);
    Map<Long, DocumentMetaData> idVsDocument = documentMetaDataList.stream()
        .collect(Collectors.toMap(doc -> doc.getId(), doc -> doc));

    typeVsIds.forEach((type, ids) -> {
      for (Long id : ids) {
        DocumentMetaData documentMetaData = idVsDocument.get(id);
        if (documentMetaData != null) {
          documentMetaData.setDocumentType(type);
          documentMetaData.setEntityType(entityType);
          documentMetaData.setEntityIdentifier(entityIdentifier);
          documentMetaData.setStatus(DocumentStatus.DRAFTED);
        }
      }
    });

    return documentMetaDataRepository.saveAll(documentMetaDataList).stream()
        .map(documentMetaData -> documentMetaDataConvertor.convertFrom(documentMetaData))
        .collect(Collectors.toList());
  }

  /**
   * The row is marked inactive only when S3 reports the removal succeeded. Otherwise the row is
   * left unchanged and false is returned.
   */
  @Override
  public Boolean deleteVMSSupportingDocumentFromDraftS3(String fileHash, DocumentMetaData metaData) {
    Boolean removed = s3Service.removeDocumentFromS3(getDraftBucketByEntity(true), fileHash);
    if(removed){
      metaData.setActive(false);
      documentMetaDataRepository.save(metaData);
    }
    return removed;
  }

  @Override
  public DocumentMetaData getByFileHash(String fileHash) {
    return documentMetaDataRepository.findByFileHash(fileHash);
  }

  /**
   * Only active DRAFTED rows of the entity change to DISCARD. Their S3 objects in the draft folder
   * are left in place.
   */
  @Override
  public List<Long> discardDocumentMetaData(EntityType entityType, String entityIdentifier) {
    List<DocumentMetaData> discardDocuments = documentMetaDataRepository
        .findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(entityIdentifier, entityType,
            DocumentStatus.DRAFTED);
    discardDocuments.forEach(document -> document.setStatus(DocumentStatus.DISCARD));
    documentMetaDataRepository.saveAll(discardDocuments);
    return discardDocuments.stream().map(BaseEntity::getId).collect(Collectors.toList());
  }

  /**
   * Each ACTIVE row gets a DRAFTED copy with a new key, and its object is copied from the active
   * folder to the draft folder under that key. The first failed copy throws before any row is
   * saved. No version is set here; mergeDraftDocumentToActive assigns it.
   */
  @Override
  public List<DocumentMetaDataDTO> cloneDraftDocumentFromActive(EntityType entityType,
      String entityIdentifier) {
    List<DocumentMetaData> activeDocuments = this.documentMetaDataRepository
        .findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(entityIdentifier, entityType,
            DocumentStatus.ACTIVE);
    List<DocumentMetaData> draftDocumentList = new ArrayList<>();
    for (DocumentMetaData activeDocument : activeDocuments) {
      String fileHashcode = TimeUUID.createUUID().toString();
      DocumentMetaData draftDocument =
          DocumentMetaData.builder().entityIdentifier(activeDocument.getEntityIdentifier())
              .entityType(activeDocument.getEntityType())
              .documentType(activeDocument.getDocumentType())
              .originalFileName(activeDocument.getOriginalFileName()).fileHash(fileHashcode)
              .status(DocumentStatus.DRAFTED).build();
      // Keeps the original creator on the draft instead of whoever triggered the clone.
      draftDocument.setCreatedBy(activeDocument.getCreatedBy());
      String sourceKey = activeDocument.getFileHash();
      String sourceBucket=getDraftBucketByEntity(false);
      String destinationBucket=getDraftBucketByEntity(true);
      if (!this.s3Service.copyObject(sourceBucket, sourceKey, destinationBucket, fileHashcode)) {
        throw new VMSException("Could not copy document " + sourceKey + " to the draft");
      }
      draftDocumentList.add(draftDocument);
    }
    return this.documentMetaDataConvertor
        .convertListFrom(documentMetaDataRepository.saveAll(draftDocumentList));
  }

  /**
   * Previous ACTIVE rows keep their status but are flagged inactive, which moves them to history.
   * Their S3 objects stay where they are.
   */
  @Override
  @Transactional
  public List<Long> mergeDraftDocumentToActive(EntityType entityType, String entityIdentifier) {
    List<DocumentMetaData> activeDocuments = this.documentMetaDataRepository
        .findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(entityIdentifier, entityType,
            DocumentStatus.ACTIVE);
    // Move current Active Document to history
    activeDocuments.forEach(documentMetaData -> documentMetaData.setActive(false));
    // The new version is taken from the first active row, so every draft gets that version plus
    // one. For example, active rows at version 2 produce drafts at version 3, and with no active
    // rows the drafts get version 1.
    Integer version = CollectionUtils.isNotEmpty(activeDocuments)?activeDocuments.get(0).getVersion().intValue():0;

    List<DocumentMetaData> draftDocuments = this.documentMetaDataRepository
        .findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(entityIdentifier, entityType,
            DocumentStatus.DRAFTED);
    List<Long> failedIds = new ArrayList<>();
    for (DocumentMetaData metaData : draftDocuments) {
      //Activate Draft Document and update version
      metaData.setStatus(DocumentStatus.ACTIVE);
      metaData.setVersion(version+1);
      String sourceKey = metaData.getFileHash();
      String sourceBucket=getDraftBucketByEntity(true);
      String destinationBucket = getDraftBucketByEntity(false);
      // The object keeps the same key in the active folder. The draft copy is removed only after a
      // successful copy.
      boolean copied = this.s3Service.copyObject(sourceBucket, sourceKey, destinationBucket, sourceKey);
      // Rows whose copy failed are still saved as ACTIVE, and their draft object is kept. Their ids
      // are returned so the caller can tell which ones failed.
      if (!copied) {
        failedIds.add(metaData.getId());
      } else {
        this.s3Service.removeDocumentFromS3(sourceBucket,sourceKey);
      }
    }
    // Retired and newly activated rows are saved together inside the transaction.
    activeDocuments.addAll(draftDocuments);
    documentMetaDataRepository.saveAll(activeDocuments);
    return failedIds;
  }

  @Override
  public List<DocumentMetaDataDTO> getDocumentByTypeAndStatus(EntityType entityType, DocumentStatus status,
      String entityIdentifier) {
    List<DocumentMetaData> documentMetaDataList = documentMetaDataRepository
        .findByEntityIdentifierAndEntityTypeAndStatusAndIsActiveIsTrue(entityIdentifier, entityType,
            status);
    return this.documentMetaDataConvertor.convertListFrom(documentMetaDataList);
  }

  /**
   * Returns FINANCE_BUCKET, FORWARD_SLASH and VMS_FOLDER for active documents. For drafts, a
   * further FORWARD_SLASH and DRAFT_FOLDER are appended.
   */
  private String getDraftBucketByEntity(Boolean isDraft) {
    StringBuilder bucket = new StringBuilder(FINANCE_BUCKET);
    bucket.append(Constants.FORWARD_SLASH).append(Constants.VMS_FOLDER);
    if(isDraft) {
      bucket.append(Constants.FORWARD_SLASH).append(Constants.DRAFT_FOLDER);
    }
    return bucket.toString();
  }
}
