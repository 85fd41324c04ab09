/*
 * Manages remarks for a business entity, which is named by its entity type and identifier. A
 * remark holds text, a supporting document, or both. New remarks are stored as drafts unless the
 * entity status is already active. Attachments go to one S3 location built from the configured
 * bucket and folder constants. cloneDraftRemarkFromActive copies the active remarks, and their S3
 * files, into new drafts. mergeRemarkToActive later retires the active set and promotes the drafts
 * with the next version number. Remarks created before their entity has an identifier can be
 * attached to it later through associateWithEntity.
 */
package com.dortavik.vms.service.impl;

import com.google.common.collect.Lists;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.service.s3.IS3Service;
import com.dortavik.finance.utils.TimeUUID;
import com.dortavik.vms.converter.impl.RemarkConverter;
import com.dortavik.vms.dtos.RemarkDTO;
import com.dortavik.vms.entity.mysql.Remark;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.RemarkRepository;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.service.RemarkService;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class RemarkServiceImpl implements RemarkService {

    private static final Logger log = LoggerFactory.getLogger(RemarkServiceImpl.class);

    @Autowired
    private RemarkRepository remarkRepository;

    @Autowired
    private RemarkConverter remarkConverter;

    @Autowired
    private IS3Service s3Service;

    @Autowired
    private DocumentUploadService documentUploadService;

    /**
     * Root bucket name. getDraftRemarkBucket appends the folder constants to it to form the
     * location used for every attachment upload, download and copy in this class.
     */
    @Value("${finance.aws.bucket}")
    private String FINANCE_BUCKET;

    @Override
    public List<RemarkDTO> findRemarksByEntityTypeAndIdentifier(EntityType entityType,
                                                                String entityIdentifier,
                                                                Integer  pageNumber,
                                                                Integer resultsPerPage) {
        // Page numbers are zero-based and results come newest first, so page 1 with 10 per page
        // returns the 11th to 20th most recent remarks. Spring's PageRequest rejects a negative
        // page or a size below one, and a null argument fails when it is unboxed.
        Pageable pageableRequest = PageRequest.of(pageNumber, resultsPerPage,
                new Sort(Sort.Direction.DESC,
                        "createdTimestamp"));

        // Only remarks still flagged active are returned, so archived ones never appear.
        List<Remark> remarks = remarkRepository.findByEntityIdentifierAndEntityTypeAndIsActiveIsTrue(entityIdentifier,
                                        entityType,pageableRequest);
        List<RemarkDTO> remarkDTOList = new ArrayList<>();
        for(Remark remark: remarks) {
            RemarkDTO remarkDTO  = remarkConverter.convertFrom(remark);
            remarkDTOList.add(remarkDTO);
        }
        return remarkDTOList;
    }

    @Override
    public byte[] getRemarks(String fileHash) {
        // Fetches the attachment bytes by the file hash stored on the remark, from the same
        // location that create and the clone path write to.
        return documentUploadService.getRemarks(getDraftRemarkBucket(), fileHash);
    }

    @Override
    public RemarkDTO create(RemarkDTO remarkDTO) {
        // A remark needs text or an attachment, and either one alone is enough.
        if (remarkDTO.getAttachment() == null && remarkDTO.getRemark() == null) {
            throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(), "Remark can't be empty");
        }
        // Must run before the builder, because it sets the status, entity status and version that
        // the builder reads from the DTO.
        setStatusesByEntityStatus(remarkDTO);
        // EntityType.valueOf throws IllegalArgumentException for a name that matches no constant,
        // so a bad name fails before any upload happens.
        Remark remark = Remark
                .builder()
                .remark(remarkDTO.getRemark())
                .entityType(EntityType.valueOf(remarkDTO.getEntityName()))
                .entityIdentifier(remarkDTO.getEntityIdentifier())
                .entityStatus(remarkDTO.getEntityStatus())
                .status(remarkDTO.getStatus())
                .version(remarkDTO.getVersion())
                .build();

        MultipartFile supportingDocument = remarkDTO.getAttachment();
        if (supportingDocument != null) {
            // The upload returns the hash used as the S3 key. It is stored with the client's file
            // name so the file can be fetched and shown under its own name.
            String fileHash = documentUploadService.uploadRemarkSupportingDocToS3(supportingDocument,
                    getDraftRemarkBucket());
            remark.setFileHash(fileHash);
            remark.setOriginalFileName(supportingDocument.getOriginalFilename());
        }
        // Saving after the upload means the stored row already carries the file hash; if the
        // upload throws, nothing is saved.
        remark = remarkRepository.save(remark);
        return remarkConverter.convertFrom(remark);
    }

    @Override
    public List<RemarkDTO> associateWithEntity(List<RemarkDTO> remarkDTOS, String entityIdentifier) {

        // get only those without entity identifier
        remarkDTOS = remarkDTOS.stream().filter(dto -> StringUtils.isEmpty(dto.getEntityIdentifier())).collect(Collectors.toList());

        // DTOs that already name an entity were dropped above, so a list made only of those
        // returns empty without touching the repository.
        if(CollectionUtils.isEmpty(remarkDTOS))
            return remarkDTOS;

        // Ids that are unknown or archived are not returned, so their DTOs are skipped by the loop
        // below.
        List<Remark> remarks = remarkRepository.findByIdInAndIsActiveIsTrue(
                                                    remarkDTOS.stream().map(dto -> dto.getId()).collect(Collectors.toList()));
        Map<Long, Remark> idVsRemark = remarks.stream().collect(Collectors.toMap(Remark::getId, remark -> remark));
        // Collectors.toMap throws IllegalStateException if the input holds two DTOs with the same
        // id.
        Map<Long, RemarkDTO> idVsRemarkDTO = remarkDTOS.stream().collect(Collectors.toMap(RemarkDTO::getId, remarkDTO -> remarkDTO));

        for(Map.Entry<Long, Remark> remarkEntry : idVsRemark.entrySet()) {
            RemarkDTO remarkDTO = idVsRemarkDTO.get(remarkEntry.getKey());
            Remark remark = remarkEntry.getValue();
            // The entity type is replaced only when the DTO supplies a name, otherwise the stored
            // type stays. The identifier is overwritten in every case.
            if(StringUtils.isNotEmpty(remarkDTO.getEntityName()))
                remark.setEntityType(EntityType.valueOf(remarkDTO.getEntityName()));
            remark.setEntityIdentifier(entityIdentifier);
        }
        // saveAll persists all changed remarks in one call, and the converted result is copied
        // into a new ArrayList.
        return Lists.newArrayList(remarkConverter.convertListFrom(remarkRepository.saveAll(remarks)));
    }

    @Override
    public Boolean archiveRemark(Long remarkId) {
        try {
            // A missing id makes Optional.get throw, and the catch below turns that into a
            // VMSException, just as it does for a failed save.
            Remark remark = remarkRepository.findById(remarkId).get();
            // Archiving is a soft delete: the row stays, but the queries in this class filter on
            // the active flag.
            remark.setActive(false);
            log.info("Remark archived for id:" + remarkId);
            remarkRepository.save(remark);
            return true;
        } catch (Exception e) {
            log.error("exception while deleting remark remarkId: {} error: {}", remarkId, ExceptionUtils.getFullStackTrace(e));
            throw new VMSException("cannot delete remark.");
        }
    }

    @Override
    public List<Remark> mergeRemarkToActive(EntityType entityType, String entityIdentifier) {
        // Active remarks are retired, not deleted. The new version is one more than the version of
        // the first retired remark: with none, drafts become version 1, and with active remarks at
        // version 3 they become version 4.
        List<Remark> activeRemarks = remarkRepository.findByEntityIdentifierAndStatusAndIsActiveIsTrue(entityIdentifier, DocumentStatus.ACTIVE);
        activeRemarks.forEach( remark -> {remark.setActive(false);} );
        Integer version = CollectionUtils.isNotEmpty(activeRemarks) ?
                activeRemarks.get(0).getVersion().intValue()
                    : 0;
        List<Remark> draftedRemarks = remarkRepository.findByEntityIdentifierAndStatusAndIsActiveIsTrue(entityIdentifier, DocumentStatus.DRAFTED);
        for(Remark draftedRemark: draftedRemarks ) {
            draftedRemark.setStatus(DocumentStatus.ACTIVE);
            draftedRemark.setVersion(version +1);
        }
        // Retired remarks are saved first, and only the promoted drafts are returned.
        remarkRepository.saveAll(activeRemarks);
        return remarkRepository.saveAll(draftedRemarks);
    }

    @Override
    public List<RemarkDTO> cloneDraftRemarkFromActive(String entityIdentifier) {
        // Each active remark gets a fresh draft copy. The originals are left unchanged, and the
        // copy carries no version until mergeRemarkToActive assigns one.
        List<Remark> activeRemarks = remarkRepository.findByEntityIdentifierAndStatusAndIsActiveIsTrue(entityIdentifier,DocumentStatus.ACTIVE);
        List<Remark> draftedRemarks = new ArrayList<>();
        for(Remark activeRemark : activeRemarks) {
            // Each clone of a remark with an attachment gets a new time-based UUID as its file hash.
            String fileHashcode = StringUtils.isNotEmpty(activeRemark.getFileHash())
                ? TimeUUID.createUUID().toString() : null;
            Remark draftedRemark = Remark.builder()
                                    .entityIdentifier(activeRemark.getEntityIdentifier())
                                    .entityType(activeRemark.getEntityType())
                                    .entityStatus(activeRemark.getEntityStatus())
                                    .fileHash(fileHashcode)
                                    .status(DocumentStatus.DRAFTED)
                                    .originalFileName(activeRemark.getOriginalFileName())
                                    .remark(activeRemark.getRemark())
                                    .build();
            // Credits the clone to the creator of the original remark.
            draftedRemark.setCreatedBy(activeRemark.getCreatedBy());

            // copy the supporting document in S3 under the new file hash
            if(StringUtils.isNotEmpty(activeRemark.getFileHash())) {
                // Source and destination are the same location, so the object is duplicated under
                // the new UUID key and each remark points at its own copy of the file.
                String sourceKey = activeRemark.getFileHash();
                String sourceBucket = getDraftRemarkBucket();
                String destinationBucket = getDraftRemarkBucket();
                s3Service.copyObject(sourceBucket,sourceKey,destinationBucket,fileHashcode);
            }
            draftedRemarks.add(draftedRemark);
        }
        return remarkConverter.convertListFrom(remarkRepository.saveAll(draftedRemarks));
    }

    /**
     * Status defaults to DRAFTED, and an empty entity status becomes the DRAFTED vendor status. An
     * ACTIVE entity status makes the remark ACTIVE at the entity's highest current active version,
     * so it joins the live set without a merge. Any other entity status is kept as given, with a
     * DRAFTED remark.
     */
    private void setStatusesByEntityStatus(RemarkDTO remarkDTO) {
        remarkDTO.setStatus(DocumentStatus.DRAFTED);
        if (StringUtils.isEmpty(remarkDTO.getEntityStatus())) {
            remarkDTO.setEntityStatus(VendorStatus.DRAFTED.name());
        } else if (StringUtils.isNotEmpty(remarkDTO.getEntityStatus()) &&
                VendorStatus.ACTIVE.name().equals(remarkDTO.getEntityStatus())) {
            remarkDTO.setStatus(DocumentStatus.ACTIVE);
            remarkDTO.setVersion(remarkRepository.getMaxActiveVersionByEntityIdentifier(remarkDTO.getEntityIdentifier()));
        }
    }

    /**
     * Builds the attachment location as the configured bucket, then Constants.VMS_FOLDER, then
     * Constants.REMARKS_ATTACHMENT_DIRECTORY, each joined by Constants.FORWARD_SLASH.
     */
    private String getDraftRemarkBucket() {
        StringBuilder bucket = new StringBuilder(FINANCE_BUCKET);
        bucket.append(Constants.FORWARD_SLASH).append(Constants.VMS_FOLDER);
        return bucket.append(Constants.FORWARD_SLASH).append(Constants.REMARKS_ATTACHMENT_DIRECTORY).toString();
    }
}
