/*
 * Manages vendors as versioned rows that share one vendor code, with separate drafted,
 * pending-for-approval and active rows for that code. Edits always land on a drafted row:
 * upsertVendorBasicDetails and the create* methods validate input first, and getDraftedVendor
 * builds a new draft by cloning the active row. changeStatus asks the entity approval service
 * whether a transition is allowed; on MERGED it copies the draft into the active row through
 * cloneOrMergeVendor, then moves documents and remarks, creates settings and syncs FLH vendors.
 * The remaining methods read active vendors to resolve addresses, address identifiers and payment
 * details for invoicing, and serve paginated and pattern searches.
 */
package com.dortavik.vms.service.impl;

import com.google.common.collect.Lists;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.pojo.EntityAction;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.finance.response.Response;
import com.dortavik.finance.service.entityApproval.EntityApprovalService;
import com.dortavik.vms.client.AuditServiceClient;
import com.dortavik.vms.client.DriverErpClient;
import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.converter.impl.AddressConverter;
import com.dortavik.vms.converter.impl.BusinessClassificationConverter;
import com.dortavik.vms.converter.impl.ParentConverter;
import com.dortavik.vms.converter.impl.PaymentDetailConverter;
import com.dortavik.vms.converter.impl.VendorBasicDetailsConverter;
import com.dortavik.vms.converter.impl.VendorConverter;
import com.dortavik.vms.dao.SequenceDao;
import com.dortavik.vms.dao.mysql.VendorDao;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.dtos.ParentDTO;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteExpenseDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.dtos.SiteSpocDetailDTO;
import com.dortavik.vms.dtos.VendorAddressIdentifierDTO;
import com.dortavik.vms.dtos.VendorBasicDetailsDTO;
import com.dortavik.vms.dtos.VendorDTO;
import com.dortavik.vms.dtos.VendorFilterDTO;
import com.dortavik.vms.dtos.VendorLiteDTO;
import com.dortavik.vms.dtos.VendorSearchDTO;
import com.dortavik.vms.dtos.VendorSearchIdDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.dtos.VendorStateAddressDTO;
import com.dortavik.vms.dtos.audit.AuditFilterDTO;
import com.dortavik.vms.dtos.audit.AuditTrail;
import com.dortavik.vms.entity.mongo.VendorSession;
import com.dortavik.vms.entity.mysql.Address;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.entity.mysql.Parent;
import com.dortavik.vms.entity.mysql.PaymentDetail;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.AddressType;
import com.dortavik.vms.enums.BillingAddressType;
import com.dortavik.vms.enums.DocumentType;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.OrganisationType;
import com.dortavik.vms.enums.VMSEntityType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.event.producer.VmsEventProducer;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.pojo.VendorDriverCreationDTO;
import com.dortavik.vms.repository.mysql.ParentRepository;
import com.dortavik.vms.repository.mysql.VendorRepository;
import com.dortavik.vms.service.AddressService;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.service.ExpenseComponentService;
import com.dortavik.vms.service.PaymentDetailService;
import com.dortavik.vms.service.RemarkService;
import com.dortavik.vms.service.SiteService;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.service.VendorSessionService;
import com.dortavik.vms.service.VendorSettingService;
import com.dortavik.vms.service.VendorSpocService;
import com.dortavik.vms.utils.AnnotationComparatorUtils;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Holds no mutable state of its own besides the injected collaborators, so shared state lives in
 * the repositories and services; as a default-scope Spring bean there is one instance, which is
 * what the synchronized getVendorCode locks on.
 */
@Service
public class VendorServiceImpl implements VendorService {

    private static final Logger log = LoggerFactory.getLogger(VendorServiceImpl.class);

    @Autowired
    private VendorBasicDetailsConverter vendorBasicDetailsConverter;

    @Autowired
    private AddressService addressService;

    @Autowired
    private VendorSessionService vendorSessionService;

    @Autowired
    private VendorConverter vendorConverter;

    @Autowired
    private BusinessClassificationConverter businessClassificationConverter;

    @Autowired
    private VendorRepository vendorRepository;

    @Autowired
    private ParentRepository parentRepository;

    @Autowired
    private ParentConverter parentConverter;

    @Autowired
    private VendorDao vendorDao;

    @Autowired
    private EntityApprovalService entityApprovalService;

    @Autowired
    private SiteService siteService;

    @Autowired
    private VendorSpocService spocService;

    @Autowired
    private DocumentUploadService documentUploadService;

    @Autowired
    private RemarkService remarkService;

    @Autowired
    private AuditServiceClient auditServiceClient;

    @Autowired
    private PaymentDetailService paymentDetailService;

    /**
     * Supplies the vendor counter that getVendorCode turns into new vendor codes.
     */
    @Autowired
    private SequenceDao sequenceDao;

    @Autowired
    private VendorSettingService vendorSettingService;

    @Autowired
    private AddressConverter addressConverter;

    @Autowired
    private PaymentDetailConverter paymentDetailConverter;

    @Autowired
    private ExpenseComponentService expenseComponentService;

    /**
     * Used only by updateSiteControls, to publish the updated site controls.
     */
    @Autowired
    private VmsEventProducer vmsEventProducer;

    /**
     * Used only by notifyPrimeIfFLHVendor, after a merge.
     */
    @Autowired
    private DriverErpClient driverErpClient;

    /**
     * Rejects the DTO when another vendor already uses its display name, KYC or display code. Each
     * repository lookup returns vendor codes, and codes equal to the DTO's own code (ignoring
     * case) are dropped, so the vendor's own drafted and active rows never count as clashes.
     * Example: the name lookup returns ["V1", "V2"] for a DTO with code "v1"; "V2" remains, so it
     * throws. When the DTO has no code yet, equalsIgnoreCase(null) is false, so any existing match
     * counts as a clash.
     */
    private void validateUniqueFields(VendorBasicDetailsDTO vendorBasicDetailsDTO) {
        List<String> vendorCodes = vendorRepository.findByDisplayName(vendorBasicDetailsDTO.getName());
        if (CollectionUtils.isNotEmpty(vendorCodes.stream()
            .filter(code -> !code.equalsIgnoreCase(vendorBasicDetailsDTO.getCode())).collect(
                Collectors.toList()))) {
            throw new VMSException("Vendor with same display name already present");
        }
        // The KYC and display-code checks run only when those values are present, so two vendors
        // without a KYC never clash on it.
        if (StringUtils.isNotBlank(vendorBasicDetailsDTO.getKyc())) {
            vendorCodes = vendorRepository.findByKyc(vendorBasicDetailsDTO.getKyc());
            if (CollectionUtils.isNotEmpty(vendorCodes.stream()
                .filter(code -> !code.equalsIgnoreCase(vendorBasicDetailsDTO.getCode()))
                .collect(Collectors.toList()))) {
                throw new VMSException("Vendor with same pan already present");
            }
        }
        if (StringUtils.isNotBlank(vendorBasicDetailsDTO.getDisplayCode())) {
            vendorCodes = vendorRepository.findByDisplayCode(vendorBasicDetailsDTO.getDisplayCode());
            if (vendorCodes.stream()
                .anyMatch(code -> !code.equalsIgnoreCase(vendorBasicDetailsDTO.getCode()))) {
                throw new VMSException("Vendor with same display code already present");
            }
        }
    }

    /**
     * Dates are compared with System.currentTimeMillis, so they are epoch-millisecond values. The
     * rules apply only when both dates are present: start must not be after end, end must not be
     * in the past, and start must not be in the future. Example: start one day ago and end thirty
     * days ahead passes; an end one millisecond ago fails the second check. The business
     * classification DTO is dereferenced without a null check, so it must be non-null.
     */
    private void validateConstraints(VendorBasicDetailsDTO vendorBasicDetailsDTO) {
        if (vendorBasicDetailsDTO.getBusinessClassificationDTO().getStartDate() != null
            && vendorBasicDetailsDTO.getBusinessClassificationDTO().getEndDate() != null) {
            if (vendorBasicDetailsDTO.getBusinessClassificationDTO().getStartDate() > vendorBasicDetailsDTO
                .getBusinessClassificationDTO().getEndDate()) {
                throw new VMSException("Start date cannot be after end date");
            } else if (vendorBasicDetailsDTO.getBusinessClassificationDTO().getEndDate() < System
                .currentTimeMillis()) {
                throw new VMSException("End date cannot be before today's time");
            } else if (vendorBasicDetailsDTO.getBusinessClassificationDTO().getStartDate() > System
                .currentTimeMillis()) {
                throw new VMSException("Start date cannot be after today's time");
            }
        }
    }

    private void validateNullableFields(VendorBasicDetailsDTO vendorBasicDetailsDTO) {
        // For organisation types that need a PAN, a KYC value is required, it must match the regex
        // of its KYC document type (compiled on every call), and at least one PAN card document is
        // required. Any of these failing gives the same invalid-format error.
        if (vendorBasicDetailsDTO.getOrganisationType().isPanRequired() &&
            (vendorBasicDetailsDTO.getKyc() == null ||
                !Pattern.compile(vendorBasicDetailsDTO.getKycDocumentType().getRegex())
                    .matcher(vendorBasicDetailsDTO.getKyc()).matches()
                || CollectionUtils.isEmpty(vendorBasicDetailsDTO.getPanCards()))) {
            throw new VMSException(String.format(Constants.INVALID_FORMAT_ERROR, Constants.KYC));
        }
        // Corporations must also supply a CIN and at least one registration certificate; the CIN
        // is checked first, so a corporation missing both gets only the CIN error.
        if (vendorBasicDetailsDTO.getOrganisationType().equals(OrganisationType.CORPORATION)) {
            if (StringUtils.isBlank(vendorBasicDetailsDTO.getCin())) {
                throw new VMSException(String.format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.CIN));
            } else if (CollectionUtils.isEmpty(vendorBasicDetailsDTO.getRegistrationCertificates())) {
                throw new VMSException(
                    String.format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.REGISTRATION_CERTIFICATES));
            }
        }
        // A parent code that is given must match PARENT_CODE_REGEX and belong to an active Parent
        // row. When it is left empty, updateVendor later derives a vendor-specific parent instead.
        if (StringUtils.isNotEmpty(vendorBasicDetailsDTO.getParentCode())) {
            if (!Pattern.matches(Regex.PARENT_CODE_REGEX, vendorBasicDetailsDTO.getParentCode())) {
                throw new VMSException("Invalid parent code");
            } else if (parentRepository
                .findByCodeAndIsActiveIsTrue(vendorBasicDetailsDTO.getParentCode()) == null) {
                throw new VMSException(String.format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.PARENT_CODE));
            }
        }
        // business classification is either left out entirely or given completely
        if (vendorBasicDetailsDTO.getBusinessClassificationDTO().getCertificateNumber() == null &&
            vendorBasicDetailsDTO.getBusinessClassificationDTO().getStartDate() == null
            && vendorBasicDetailsDTO.getBusinessClassificationDTO().getEndDate() == null) {
            return;
        }
        // Given completely means a non-blank certificate number, both dates and at least one MSMED
        // certificate document. Any other mix falls through to the exception, such as a
        // certificate number with no end date. An empty-string certificate number with no dates
        // also throws, because the skip check above tests only for null.
        if (!StringUtils.isBlank(vendorBasicDetailsDTO.getBusinessClassificationDTO().
            getCertificateNumber()) && vendorBasicDetailsDTO.getBusinessClassificationDTO().
            getStartDate() != null &&
            vendorBasicDetailsDTO.getBusinessClassificationDTO().getEndDate() != null &&
            !CollectionUtils.isEmpty(vendorBasicDetailsDTO.getMsmedCertificates())) {
            return;
        }
        throw new VMSException(String
            .format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.BUSINESS_CLASSIFICATION));
    }

    @Override
    public Vendor getLatestDraftedVendor(String vendorCode) {
        return vendorRepository
            .findLatestVersionVendorByCodeAndStatus(vendorCode, VendorStatus.DRAFTED.name());
    }

    @Override
    public Vendor getActiveVendorByCode(String vendorCode) {
        return vendorRepository
            .findLatestVersionVendorByCodeAndStatus(vendorCode, VendorStatus.ACTIVE.name());
    }

    @Override
    public Long getActiveVendorIdByCode(String vendorCode) {
        return vendorRepository
                .findLatestVersionVendorIdByCodeAndStatus(vendorCode, VendorStatus.ACTIVE.name());
    }

    @Override
    public List<EntityActionLedgerDTO> getActionLogs(String vendorCode) {
        List<EntityActionLedgerDTO> logs = entityApprovalService
            .getEntityLedger(vendorCode, EntityType.VENDOR.name());
        logs.forEach(ledgerEntry -> {
            ledgerEntry.setFromStateName(VendorStatus.valueOf(ledgerEntry.getFromStateCode()).getDisplayName());
            ledgerEntry.setToStateName(VendorStatus.valueOf(ledgerEntry.getToStateCode()).getDisplayName());
        });
        return logs;
    }

    @Override
    @Transactional
    public VendorBasicDetailsDTO getDraftedVendor(String vendorCode, Boolean createIfNotExists) {
        Vendor latestDraftedVendor = getLatestDraftedVendor(vendorCode);
        if (latestDraftedVendor == null) {
            if (CollectionUtils.isNotEmpty(vendorRepository
                .findByCodeAndStatusAndIsActiveIsTrue(vendorCode,
                    VendorStatus.PENDING_FOR_APPROVAL))) {
                throw new VMSException("Vendor pending for approval, cannot create draft now");
            } else if (!createIfNotExists) {
                throw new VMSException("Vendor not found with vendor code");
            }
            Vendor activeVendor = getActiveVendorByCode(vendorCode);
            if (activeVendor == null) {
                throw new VMSException("Vendor not found with vendor code");
            }
            latestDraftedVendor = new Vendor();
            // The new draft's version is one above the number
            // findAndBlockLatestVersionVendorByCode returns; if that call returns 3, the draft
            // gets version 4.
            latestDraftedVendor
                .setVersion(vendorRepository.findAndBlockLatestVersionVendorByCode(vendorCode).intValue() + 1);
            // cloneOrMergeVendor clones documents and remarks whenever the target's status is not
            // ACTIVE. Here DRAFTED is set only after that call returns, and the row is saved again
            // afterwards with the new status.
            latestDraftedVendor = cloneOrMergeVendor(latestDraftedVendor,
                vendorConverter.convertFrom(activeVendor));
            latestDraftedVendor.setStatus(VendorStatus.DRAFTED);
            vendorRepository.save(latestDraftedVendor);
        }
        return vendorBasicDetailsConverter
            .convertFrom(latestDraftedVendor);
    }

    @Override
    @Transactional
    public VendorBasicDetailsDTO getVendorBasicDetailsDTObyId(Long vendorId, VendorStatus status) {
        VendorBasicDetailsDTO vendorBasicDetailsDTO = vendorBasicDetailsConverter
            .convertFrom(vendorRepository.findById(vendorId).orElse(null));
        setDocuments(vendorBasicDetailsDTO, status);
        return vendorBasicDetailsDTO;
    }

    @Override
    @Transactional
    public VendorBasicDetailsDTO upsertVendorBasicDetails(
        VendorBasicDetailsDTO vendorBasicDetailsDTO) {
        Vendor latestDraftedVendor = vendorRepository
            .findLatestVersionVendorByCodeAndStatus(vendorBasicDetailsDTO.getCode(),
                VendorStatus.DRAFTED.name());
        VendorBasicDetailsDTO basicDetailsDTO = upsertVendorBasicDetails(vendorBasicDetailsDTO,
            latestDraftedVendor);
        if (CollectionUtils.isNotEmpty(vendorBasicDetailsDTO.getRemarks())) {
            remarkService.associateWithEntity(vendorBasicDetailsDTO.getRemarks(),
                basicDetailsDTO.getCode());
        }
        return basicDetailsDTO;
    }

    private void validateGstinForAirVendor(VendorBasicDetailsDTO dto) {
        // Boolean.TRUE.equals treats a null air-vendor flag as false, so a GSTIN is needed only
        // when the flag is explicitly true.
        if (Boolean.TRUE.equals(dto.getIsAirVendor()) && StringUtils.isEmpty(dto.getGstin())) {
            throw new VMSException("GSTIN is mandatory for AIR VENDOR");
        }
    }

    /**
     * The four validations run in order before anything is written, so a rejected DTO leaves no
     * partial changes. The target row is then chosen as follows. If a code is given and a draft
     * exists, the draft is edited. If a code is given with no draft and no active or pending row,
     * a new version-ONE vendor takes that code. If a code is given with no draft but with an
     * active row, the call fails, and getDraftedVendor must be called first. A blank code creates
     * a new vendor whose code updateVendor generates.
     */
    private VendorBasicDetailsDTO upsertVendorBasicDetails(
        VendorBasicDetailsDTO vendorBasicDetailsDTO, Vendor latestDraftedVendor) {
        validateUniqueFields(vendorBasicDetailsDTO);
        validateNullableFields(vendorBasicDetailsDTO);
        validateConstraints(vendorBasicDetailsDTO);
        validateGstinForAirVendor(vendorBasicDetailsDTO);
        if (StringUtils.isNotBlank(vendorBasicDetailsDTO.getCode())) {
            Vendor latestActiveVendor = vendorRepository
                .findLatestVersionVendorByCodeAndStatus(vendorBasicDetailsDTO.getCode(),
                    VendorStatus.ACTIVE.name());
            if (latestDraftedVendor == null) {
                if (CollectionUtils.isNotEmpty(vendorRepository
                    .findByCodeAndStatusAndIsActiveIsTrue(vendorBasicDetailsDTO.getCode(),
                        VendorStatus.PENDING_FOR_APPROVAL))) {
                    throw new VMSException("Vendor pending for approval, cannot create draft now");
                } else if (latestActiveVendor != null) {
                    throw new VMSException("Active vendor exists but draft not found for vendor " +
                        vendorBasicDetailsDTO.getCode());
                }
                latestDraftedVendor = new Vendor();
                latestDraftedVendor.setVersion(Constants.ONE);
            }
            // Once an active row exists, the draft may not change KYC, code, parent code,
            // organisation type or display code.
            if (latestActiveVendor != null) {
                validateEditableFields(vendorBasicDetailsDTO, latestActiveVendor);
            }
        } else {
            latestDraftedVendor = new Vendor();
            latestDraftedVendor.setVersion(Constants.ONE);
        }
        updateVendor(latestDraftedVendor, vendorBasicDetailsDTO);
        vendorRepository.save(latestDraftedVendor);
        return vendorBasicDetailsConverter.convertFrom(latestDraftedVendor);
    }

    @Override
    public void associateDocuments(VendorBasicDetailsDTO oldVendorBasicDetailsDTO,
        VendorBasicDetailsDTO newVendorBasicDetailsDTO) {
        Map<DocumentType, List<Long>> typeVsIds = new HashMap<>();

        if (CollectionUtils.isNotEmpty(oldVendorBasicDetailsDTO.getRegistrationCertificates())) {
            typeVsIds.put(DocumentType.REGISTRATION_CERTIFICATE,
                oldVendorBasicDetailsDTO.getRegistrationCertificates().stream()
                    .map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(oldVendorBasicDetailsDTO.getPanCards())) {
            typeVsIds.put(DocumentType.PAN_CARD,
                oldVendorBasicDetailsDTO.getPanCards().stream().map(DocumentMetaDataDTO::getId)
                    .collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(oldVendorBasicDetailsDTO.getMsmedCertificates())) {
            typeVsIds.put(DocumentType.MSMED_CERTIFICATE,
                oldVendorBasicDetailsDTO.getMsmedCertificates().stream()
                    .map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(oldVendorBasicDetailsDTO.getCins())) {
            typeVsIds.put(DocumentType.CIN,
                oldVendorBasicDetailsDTO.getCins().stream().map(DocumentMetaDataDTO::getId)
                    .collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(oldVendorBasicDetailsDTO.getOthers())) {
            typeVsIds.put(DocumentType.OTHERS,
                oldVendorBasicDetailsDTO.getOthers().stream().map(DocumentMetaDataDTO::getId)
                    .collect(Collectors.toList()));
        }
        if (CollectionUtils.isNotEmpty(typeVsIds.keySet())) {
            documentUploadService
                .associateDocumentMetaData(EntityType.VENDOR, newVendorBasicDetailsDTO.getCode(),
                    typeVsIds);
        }
        newVendorBasicDetailsDTO
            .setRegistrationCertificates(oldVendorBasicDetailsDTO.getRegistrationCertificates());
        newVendorBasicDetailsDTO.setPanCards(oldVendorBasicDetailsDTO.getPanCards());
        newVendorBasicDetailsDTO.setCins(oldVendorBasicDetailsDTO.getCins());
        newVendorBasicDetailsDTO.setMsmedCertificates(oldVendorBasicDetailsDTO.getMsmedCertificates());
        newVendorBasicDetailsDTO.setOthers(oldVendorBasicDetailsDTO.getOthers());
    }

    @Override
    @Transactional
    public VendorDTO changeStatus(String vendorCode, Long vendorId, VendorStatus toStatus,
        String rejectedReason, Boolean authorizationRequired,
        Boolean validateVendorCode) {
        // validateVendorCode is unboxed, so it must be non-null. When it is true, the id must map
        // to exactly this code, so a caller cannot change the status of another vendor's row by
        // mixing an id with a different code.
        if (validateVendorCode) {
            if (!StringUtils.equals(vendorCode, getVendorCodeById(vendorId))) {
                throw new VMSException("Invalid vendor id");
            }
        }
        VendorDTO vendorDTO = doChangeStatus(vendorId, toStatus, rejectedReason,
            authorizationRequired);
        // The post-merge steps run in this order: documents, remarks, settings, then the FLH sync.
        // When doChangeStatus auto-merges a pending vendor, these steps run inside that nested
        // changeStatus call, because toStatus here is PENDING_FOR_APPROVAL.
        if (VendorStatus.MERGED.equals(toStatus)) {
            moveDocumentsFromDraftToActive(vendorDTO);
            moveRemarksFromDraftToActive(vendorDTO);
            createSettings(vendorDTO);
            notifyPrimeIfFLHVendor(vendorDTO);
        } else if (VendorStatus.DISCARDED.equals(toStatus)) {
            discardDocuments(vendorDTO);
        }
        return vendorDTO;
    }

    private void notifyPrimeIfFLHVendor(VendorDTO vendorDTO) {
        try {
            log.info("Checking for FLH vendor {}", vendorDTO.getVendorBasicDetails().getCode());
            // Takes the first FLH expense found across sites in list order, and its site SPOCs
            // become the SPOCs sent to the driver ERP.
            Optional<SiteExpenseDTO> optionalSiteExpenseDTO = vendorDTO.getSites().stream()
                .flatMap(s -> s.getSiteExpenseDTOs().stream()).
                    filter(e -> e.getExpenseType().equals(ExpenseType.FLH)).findFirst();
            if (optionalSiteExpenseDTO.isPresent()) {
                VendorDriverCreationDTO creationDTO = VendorDriverCreationDTO.builder()
                    .compassVendorCode(vendorDTO.getVendorBasicDetails().getCode())
                    .vendorName(vendorDTO.getVendorBasicDetails().getLegalEntityName())
                    .vendorCode(vendorDTO.getVendorBasicDetails().getDisplayCode())
                    .vendorSpocDTOs(optionalSiteExpenseDTO.get().getSiteSpocs()).build();
                log.info("Updating FLH vendor {}", creationDTO);
                driverErpClient.upsertVendor(creationDTO);
            }
        } catch (Exception e) {
            log.error("Failed to sync with prime for vendor {}", vendorDTO, e);
        }
    }

    private void discardVendor(Vendor vendor) {
        vendor.setActive(false);
        vendor.getBillingAddress().setActive(false);
        vendor.getMailingAddress().setActive(false);
        vendor.getVendorSpocMappings().forEach(vendorSpocMapping
            -> spocService.deleteMapping(vendorSpocMapping));
        vendor.getPaymentDetails().forEach(paymentDetail -> paymentDetail.setActive(false));
        vendor.getSites().forEach(site -> siteService.deleteSite(site));
    }


    private VendorDTO doChangeStatus(Long vendorId, VendorStatus toStatus, String rejectedReason,
        Boolean authorizationRequired) {
        Vendor vendor = vendorRepository.findById(vendorId)
            .orElseThrow(() -> new VMSException("vendor not found"));
        VendorStatus fromState = vendor.getStatus();
        // The action records the current and target state names together with the vendor code; the
        // approval service uses it to decide whether the transition is allowed.
        EntityAction entityAction = EntityAction.builder()
            .fromStateCode(fromState.toString())
            .toStateCode(toStatus.toString())
            .entityCode(vendor.getCode())
            .entityType(EntityType.VENDOR)
            .build();
        // The rejection reason is attached only when a pending vendor is sent back to DRAFTED.
        if (VendorStatus.DRAFTED.equals(toStatus) && VendorStatus.PENDING_FOR_APPROVAL
            .equals(vendor.getStatus())) {
            entityAction.setRemarks(rejectedReason);
        }
        log.info("Checking whether status change to : {} is allowed for vendor : {}", toStatus,
            vendor.getCode());
        StateTransitionResponseCode code = entityApprovalService
            .getEntityApproval(entityAction);
        // A non-SUCCESS answer throws 401 in every case except one: a merge requested with
        // authorizationRequired false. That is the path the nested auto-merge below uses. Example:
        // the answer is denied, authorization is off and the target is MERGED, so the call
        // proceeds. The same denial with a target of DRAFTED throws.
        if (!StateTransitionResponseCode.SUCCESS.equals(code) &&
            (authorizationRequired || !VendorStatus.MERGED.equals(toStatus))) {
            throw new VMSException(401, "Not authorized to change status");
        }
        // The new status is set now, but it is saved only at the end, after the switch has done
        // its work or thrown.
        vendor.setStatus(toStatus);
        Vendor activeVendor = getActiveVendorByCode(vendor.getCode());
        switch (toStatus) {
            // Without an active row, a new one is created with version ZERO. Setting ACTIVE before
            // cloneOrMergeVendor stops it cloning documents and remarks into the active row;
            // changeStatus moves them over afterwards instead.
            case MERGED:
                if (activeVendor == null) {
                    activeVendor = new Vendor();
                    activeVendor.setVersion(Constants.ZERO);
                }
                activeVendor.setStatus(VendorStatus.ACTIVE);
                activeVendor = cloneOrMergeVendor(activeVendor, vendorConverter.convertFrom(vendor));
                vendorRepository.save(activeVendor);
                break;
            case DRAFTED:
                // This is checked after the approval call but before anything is saved, so a
                // rejection with a blank reason changes nothing.
                if (StringUtils.isBlank(rejectedReason)) {
                    throw new VMSException("Reason for rejection cannot be empty");
                }
                break;
            case PENDING_FOR_APPROVAL:
                // When AnnotationComparatorUtils.compare returns true for the active row and this
                // vendor, the vendor is merged at once through a nested changeStatus call. That
                // call skips the code check and runs with authorization off, so its merge cannot
                // be refused by the approval answer.
                if (AnnotationComparatorUtils.compare(activeVendor, vendor)) {
                    changeStatus(vendor.getCode(), vendorId, VendorStatus.MERGED, null,
                        false, false);
                }
                break;
            default:
                break;
        }
        vendorRepository.save(vendor);
        // This applies only to the unauthorized merge allowed above: the transition is written to
        // the ledger explicitly, under a fixed system user.
        if (!StateTransitionResponseCode.SUCCESS.equals(code)
            && !authorizationRequired && VendorStatus.MERGED.equals(toStatus)) {
            entityAction.setCurrentUser("system@vms-platform.example");
            entityApprovalService.recordTransition(entityAction);
        }
        // Returns the row whose status changed, not the active row. changeStatus uses its code,
        // payment details and sites to locate the documents to move or discard.
        return vendorConverter.convertFrom(vendor);
    }

    @Override
    @Transactional
    public void createSettingForActiveVendor(String vendorCode) {
        // Throws when the code has no active row, because getVendorDetails requires one.
        VendorDTO vendorDTO = getVendorDetails(vendorCode);
        createSettings(vendorDTO);
    }

    private void createSettings(VendorDTO vendorDTO) {
        String vendorCode = vendorDTO.getVendorBasicDetails().getCode();
        // Collects the distinct expense types across all sites. Settings are created whenever the
        // vendor has at least one site; if none of those sites has expenses, an empty set is
        // passed. With no sites, nothing is created.
        Set<ExpenseType> expenseTypes = new HashSet<>(0);
        if (!CollectionUtils.isEmpty(vendorDTO.getSites())) {
            vendorDTO.getSites().stream()
                .filter(site -> !CollectionUtils.isEmpty(site.getSiteExpenseDTOs()))
                .forEach(site -> site.getSiteExpenseDTOs().
                    forEach(siteExpense -> expenseTypes.add(siteExpense.getExpenseType())));
            vendorSettingService.create(vendorCode, expenseTypes);
            log.info("Created vendor Settings for vendor {} expenses {}", vendorCode, expenseTypes);
        }
    }

    @Override
    public void moveDocumentsFromDraftToActive(VendorDTO vendorDTO) {
        // Documents are moved in three scopes: vendor-level by code, each payment detail by an
        // identifier built from code and payment identifier, and each site expense by code, site
        // code and expense type name. cloneDocuments and discardDocuments use the same three
        // scopes, so the three must change together. The payment and site lists are iterated
        // without null checks.
        documentUploadService
            .mergeDraftDocumentToActive(EntityType.VENDOR,
                vendorDTO.getVendorBasicDetails().getCode());
        for (PaymentDetailDTO dto : vendorDTO.getPaymentDetailDTOS()) {
            documentUploadService
                .mergeDraftDocumentToActive(EntityType.VENDOR_PAYMENT_DETAILS,
                    DocumentMetaData.getVendorPaymentIdentifier(
                        vendorDTO.getVendorBasicDetails().getCode(), dto.getPaymentIdentifier()));
        }
        for (SiteDTO siteDTO : vendorDTO.getSites()) {
            for (SiteExpenseDTO siteExpenseDTO : siteDTO.getSiteExpenseDTOs()) {
                documentUploadService
                    .mergeDraftDocumentToActive(EntityType.VENDOR_SITE_EXPENSE,
                        DocumentMetaData.
                            getSiteExpenseIdentifier(vendorDTO.getVendorBasicDetails().getCode(),
                                siteDTO.getCode(), siteExpenseDTO.getExpenseType().name()));
            }
        }
    }

    @Override
    public void moveRemarksFromDraftToActive(VendorDTO vendorDTO) {
        remarkService
            .mergeRemarkToActive(EntityType.VENDOR, vendorDTO.getVendorBasicDetails().getCode());
    }

    @Override
    public void discardDocuments(VendorDTO vendorDTO) {
        // Mirrors moveDocumentsFromDraftToActive scope for scope, but discards the draft document
        // metadata instead of promoting it.
        documentUploadService
            .discardDocumentMetaData(EntityType.VENDOR,
                vendorDTO.getVendorBasicDetails().getCode());
        for (PaymentDetailDTO dto : vendorDTO.getPaymentDetailDTOS()) {
            documentUploadService
                .discardDocumentMetaData(EntityType.VENDOR_PAYMENT_DETAILS,
                    DocumentMetaData
                        .getVendorPaymentIdentifier(vendorDTO.getVendorBasicDetails().getCode(),
                            dto.getPaymentIdentifier()));
        }
        for (SiteDTO siteDTO : vendorDTO.getSites()) {
            for (SiteExpenseDTO siteExpenseDTO : siteDTO.getSiteExpenseDTOs()) {
                documentUploadService
                    .discardDocumentMetaData(EntityType.VENDOR_SITE_EXPENSE,
                        DocumentMetaData
                            .getSiteExpenseIdentifier(vendorDTO.getVendorBasicDetails().getCode(),
                                siteDTO.getCode(), siteExpenseDTO.getExpenseType().name()));
            }
        }
    }


    @Override
    @Transactional
    public Vendor cloneOrMergeVendor(Vendor vendor, VendorDTO vendorDTO) {
        // A null DTO returns null without touching the target; a null target is replaced by a new
        // Vendor.
        if (vendorDTO == null) {
            return null;
        }
        if (vendor == null) {
            vendor = new Vendor();
        }
        updateVendor(vendor, vendorDTO.getVendorBasicDetails());
        // The vendor is saved after its basic details are applied and before its children are
        // built, so the payment, site and SPOC services receive a saved vendor. Each child list on
        // the vendor is replaced by the list those services return.
        vendorRepository.save(vendor);
        vendor.setPaymentDetails(paymentDetailService
            .createPaymentDetailsWithoutValidations(vendorDTO.getPaymentDetailDTOS(), vendor));
        vendor.setSites(siteService
            .createSitesWithoutValidations(vendorDTO.getSites(), vendor, null, false));
        vendor.setVendorSpocMappings(spocService
            .createVendorSpocWithoutValidations(vendorDTO.getVendorSpocs(), vendor));
        // Documents and remarks are cloned into the target only when it is not the active record.
        // The caller sets the status first, so cloning happens only on draft creation.
        if (!VendorStatus.ACTIVE.equals(vendor.getStatus())) {
            cloneDocuments(vendor);
            cloneRemark(vendor);
        }
        return vendor;
    }

    /**
     * Reads the payment details and sites that cloneOrMergeVendor has just set on the vendor, so
     * it must run after those setters.
     */
    private void cloneDocuments(Vendor vendor) {
        documentUploadService.cloneDraftDocumentFromActive(EntityType.VENDOR, vendor.getCode());
        vendor.getPaymentDetails().forEach(paymentDetail -> {
            documentUploadService.cloneDraftDocumentFromActive(EntityType.VENDOR_PAYMENT_DETAILS,
                DocumentMetaData
                    .getVendorPaymentIdentifier(vendor.getCode(), paymentDetail.getPaymentIdentifier())
            );
        });
        for (Site site : vendor.getSites()) {
            for (SiteExpense siteExpense : site.getSiteExpenses()) {
                documentUploadService
                    .cloneDraftDocumentFromActive(EntityType.VENDOR_SITE_EXPENSE,
                        DocumentMetaData.getSiteExpenseIdentifier(vendor.getCode(), site.getCode(),
                            siteExpense.getExpenseType().name()));
            }
        }
    }

    private void cloneRemark(Vendor vendor) {
        remarkService.cloneDraftRemarkFromActive(vendor.getCode());
    }


    @Override
    public PaginatedResponse<VendorLiteDTO> getVendorLiteDTOsByFilter(VendorFilterDTO filterDTO,
        Integer pageNumber,
        Integer pageSize) {
        // Page size is clamped: above MAX_PAGE_SIZE it becomes the maximum, and zero or negative
        // becomes DEFAULT_PAGE_SIZE. A page number below 1 becomes 1; for example, size 0 and page
        // -2 become DEFAULT_PAGE_SIZE and page 1. Both values are unboxed, so nulls throw.
        pageSize = pageSize > Constants.MAX_PAGE_SIZE ? Constants.MAX_PAGE_SIZE
            : (pageSize > 0 ? pageSize : Constants.DEFAULT_PAGE_SIZE);
        pageNumber = pageNumber > 0 ? pageNumber : 1;
        Long count = vendorDao.filterVendorsCount(filterDTO);
        // The count is taken first, and a zero count returns an empty response without running the
        // page query.
        if (count > 0) {
            List<VendorLiteDTO> vendorLiteDTOS = vendorDao
                .filterVendors(filterDTO, pageSize, pageNumber);
            // Each vendor starts with an empty site list so the grouping below can append to it.
            // The session lookup runs once per vendor and fills the timestamp and user only when a
            // session exists.
            vendorLiteDTOS.forEach(vendorLiteDTO -> {
                vendorLiteDTO.setSiteLiteDTOs(new ArrayList<>());
                VendorSession session = vendorSessionService
                    .getSessionByVendorCode(vendorLiteDTO.getCode());
                if (session != null) {
                    vendorLiteDTO.setSessionTimestamp(session.getUpdatedAt().getMillis());
                    vendorLiteDTO.setSessionUser(session.getCreatedBy());
                }
            });
            // On duplicate ids the first DTO is kept, so sites are appended only to that instance.
            Map<Long, VendorLiteDTO> vendorLiteDTOMap = vendorLiteDTOS.stream()
                .collect(Collectors.toMap(VendorLiteDTO::getId, Function.identity(), (v1, v2) -> v1));
            // Sites for the whole page come back in one call and are attached through the id map,
            // so the page needs no per-vendor site queries.
            List<SiteLiteDTO> siteLiteDTOS = siteService
                .getSiteLiteDTOForVendors(vendorLiteDTOMap.keySet());
            siteLiteDTOS.forEach(siteLiteDTO -> vendorLiteDTOMap.get(siteLiteDTO.getVendorId())
                .getSiteLiteDTOs().add(siteLiteDTO));
            return new PaginatedResponse<>(vendorLiteDTOS, count, pageNumber, pageSize);
        }
        return new PaginatedResponse<>();
    }

    @Override
    public VendorDTO getVendorDTOById(Long id) {
        // Unlike the repository lookups above, this throws with the id when the row is missing
        // instead of returning null.
        Vendor vendor = vendorRepository.findById(id)
            .orElseThrow(() -> new VMSException("Vendor not found " + id));
        return vendorConverter.convertFrom(vendor);
    }

    @Override
    public void setDocuments(VendorBasicDetailsDTO basicDetailsDTO, VendorStatus status) {
        // One fetch loads all documents for the code and the status-mapped document state. The
        // result is then split by type into five lists, and documents of any other type are left
        // out. Each list is overwritten, and becomes empty rather than null when no document
        // matches.
        List<DocumentMetaDataDTO> metaDataDTOS = documentUploadService
            .getDocumentByTypeAndStatus(EntityType.VENDOR, CommonUtils.getFromVendorStatus(status),
                basicDetailsDTO.getCode());

        basicDetailsDTO
            .setRegistrationCertificates(metaDataDTOS.stream().filter(doc ->
                DocumentType.REGISTRATION_CERTIFICATE.equals(doc.getDocumentType()))
                .collect(Collectors.toList()));
        basicDetailsDTO.setPanCards(metaDataDTOS.stream()
            .filter(doc -> DocumentType.PAN_CARD.equals(doc.getDocumentType()))
            .collect(Collectors.toList()));
        basicDetailsDTO
            .setMsmedCertificates(metaDataDTOS.stream().filter(doc ->
                DocumentType.MSMED_CERTIFICATE.equals(doc.getDocumentType()))
                .collect(Collectors.toList()));
        basicDetailsDTO.setCins(metaDataDTOS.stream()
            .filter(doc -> DocumentType.CIN.equals(doc.getDocumentType()))
            .collect(Collectors.toList()));
        basicDetailsDTO.setOthers(metaDataDTOS.stream()
            .filter(doc -> DocumentType.OTHERS.equals(doc.getDocumentType()))
            .collect(Collectors.toList()));
    }


    @Override
    public ParentDTO createParentCode(ParentDTO parentDTO) {
        // The returned DTO is converted from what the save returns, so it reflects the stored
        // Parent rather than the input.
        return parentConverter.convertFrom(
            parentRepository.save(parentConverter.convertTo(parentDTO)));
    }


    @Override
    public List<ParentDTO> searchParentCodeByPattern(String pattern) {
        // The pattern is upper-cased and wrapped in % wildcards for a contains match. Here it must
        // be longer than SEARCH_API_MIN_LENGTH, while the vendor searches below also accept a
        // pattern of exactly that length. Blank or short patterns return an empty collection
        // without querying.
        if (StringUtils.isNotBlank(pattern) && pattern.length() > Constants.SEARCH_API_MIN_LENGTH) {
            return Lists.newArrayList(
                parentConverter.convertListFrom(
                    parentRepository.findByCodePattern("%" + pattern.toUpperCase() + "%"))
            );
        }
        return new ArrayList<>();
    }

    @Override
    public Set<VendorSearchDTO> searchVendorCodeByPattern(String pattern) {
        if (StringUtils.isNotBlank(pattern)
            && pattern.length() >= Constants.SEARCH_API_MIN_LENGTH) {
            return vendorRepository.findByCodePattern("%" + pattern.toUpperCase() + "%");
        } else {
            return new HashSet<>();
        }
    }

    @Override
    public Set<VendorSearchDTO> searchActiveVendorCodeByPattern(String pattern) {
        if (StringUtils.isNotBlank(pattern)
            && pattern.length() >= Constants.SEARCH_API_MIN_LENGTH) {
            return vendorRepository.findActiveByCodePattern("%" + pattern.toUpperCase() + "%");
        } else {
            return new HashSet<>();
        }
    }

    @Override
    public Set<VendorSearchIdDTO> searchActiveVendorCodeWithIdByPattern(String pattern) {
        if (StringUtils.isNotBlank(pattern)
                && pattern.length() >= Constants.SEARCH_API_MIN_LENGTH) {
            return vendorRepository.findActiveWithIdByCodePattern("%" + pattern.toUpperCase() + "%");
        } else {
            return new HashSet<>();
        }
    }

    @Override
    public Response<AuditTrail> getAuditLogs(Long vendorId, Integer pageNumber, Integer pageSize) {
        // Missing or non-positive paging falls back to page ONE and Constants.SIZE. The page is
        // then turned from 1-based to 0-based for the audit client, so page 1 is requested as 0.
        // vendorId must be non-null.
        if (pageNumber == null || pageNumber < Constants.ONE) {
            pageNumber = Constants.ONE;
        }
        if (pageSize == null || pageSize < Constants.ONE) {
            pageSize = Constants.SIZE;
        }
        AuditFilterDTO filterDTO = AuditFilterDTO.builder()
            .appId(Constants.AUDIT_APP_ID)
            .ownerAssetId(vendorId.toString()).build();
        return auditServiceClient
            .retrieveAuditLogsV2(filterDTO, pageNumber - Constants.ONE, pageSize);
    }

    @Override
    @Transactional
    public List<SiteLiteDTO> updateSiteControls(String vendorCode,
        List<SiteLiteDTO> siteLiteDTOs) {
        // Controls can be changed only on an active vendor. The event carries the list returned by
        // the site service, not the caller's input.
        Vendor vendor = getActiveVendorByCode(vendorCode);
        if (vendor == null) {
            throw new VMSException("No active vendor found for code " + vendorCode);
        }
        siteLiteDTOs = siteService.updateSiteControls(vendor, siteLiteDTOs);
        vmsEventProducer.sendSiteExpenseActionEvent(vendorCode, siteLiteDTOs);
        return siteLiteDTOs;
    }

    @Override
    public Response<List<SiteLiteDTO>> getSiteControls(List<String> siteCodes) {
        // Any failure is rethrown as a VMSException with a fixed message; the log line records
        // only the site codes.
        try {
            List<SiteLiteDTO> siteActions = siteService.getSiteControls(siteCodes, VendorStatus.ACTIVE);
            return new Response<>(siteActions);
        } catch (Exception e) {
            log.error("error while getting site actions, siteCodes: {}", siteCodes);
            throw new VMSException("error while getting site expense actions");
        }
    }

    @Override
    public boolean checkVendorCodeExists(String vendorCode) {
        // True when any active row has this code in a status other than DISCARDED, so a code that
        // was only ever discarded counts as free.
        return CollectionUtils.isNotEmpty(
            vendorRepository.findByCodeAndStatusNotAndIsActiveIsTrue(vendorCode,VendorStatus.DISCARDED)
        );
    }

    private String getVendorCodeById(Long id) {
        return vendorRepository.findCodeById(id);
    }

    @Override
    @Transactional
    public List<VendorSpocDTO> createVendorSpoc(List<VendorSpocDTO> vendorSpocDTO,
        String vendorCode) {
        // SPOCs, sites and payment details can be created only on a drafted row; each of these
        // methods throws when the code has no draft.
        Vendor vendor = checkDraftedVersion(vendorCode);
        return spocService.createVendorSpoc(vendorSpocDTO, vendor);
    }


    @Override
    @Transactional
    public List<SiteDTO> createSites(List<SiteDTO> siteDTOs, String vendorCode) {
        Vendor vendor = checkDraftedVersion(vendorCode);
        return siteService.createSites(siteDTOs, vendor);
    }

    @Override
    @Transactional
    public List<PaymentDetailDTO> createPaymentDetails(List<PaymentDetailDTO> paymentDetailDTOs,
        String vendorCode) {
        Vendor vendor = checkDraftedVersion(vendorCode);
        return paymentDetailService.createPaymentDetails(paymentDetailDTOs, vendor);
    }

    @Override
    @Transactional
    public Boolean deleteVMSSupportingDocumentFromDraftS3(String fileHash) {
        // metaData is dereferenced directly, so the file hash must resolve to a stored document.
        DocumentMetaData metaData = documentUploadService.getByFileHash(fileHash);

        // Documents with no entity identifier, no type or a vendor basic-details type are deleted
        // without further checks. Payment and site-expense documents must first pass the checks
        // below, and any other type is refused.
        if (StringUtils.isEmpty(metaData.getEntityIdentifier()) ||
            metaData.getDocumentType() == null ||
            DocumentType.vendorBasicDetilsDocumentType().contains(metaData.getDocumentType())) {
            return documentUploadService.deleteVMSSupportingDocumentFromDraftS3(fileHash, metaData);
        }

        if (DocumentType.paymentDocumentType().contains(metaData.getDocumentType())) {
            checkForActivePaymentDocument(metaData);
        } else if (DocumentType.siteExpenseDocumentType().contains(metaData.getDocumentType())) {
            checkForActiveSiteExpenseDocument(metaData);
        } else {
            throw new VMSException("cannot delete documents for unknown document type.");
        }
        return documentUploadService.deleteVMSSupportingDocumentFromDraftS3(fileHash, metaData);
    }


    @Override
    @Transactional
    public Map<String, AddressDTO> getSiteAddresses(String vendorCode) {
        // Maps each site code of the active row to its billing address; a repeated site code keeps
        // the last address.
        Vendor vendor = vendorRepository
            .findLatestVersionVendorByCodeAndStatus(vendorCode, VendorStatus.ACTIVE.name());
        if (vendor == null) {
            throw new VMSException(String
                .format("No Active Vendor exists with code %s", vendorCode));
        }
        Map<String, AddressDTO> addressMap = new HashMap<>(0);
        vendor.getSites().forEach(
            site -> {
                addressMap
                    .put(site.getCode(), addressConverter
                        .convertFrom(site.getBillingAddress()));
            }
        );
        return addressMap;
    }

    @Override
    @Transactional
    public Map<String, List<VendorStateAddressDTO>> getAddressByVendorAndExpenseComponent(
        String expenseType, String vendorCode) {
        // Resolves the expense component by name to its ExpenseType, then follows the same path as
        // the direct ExpenseType call.
        ExpenseComponent expenseComponent = expenseComponentService.getByName(expenseType);
        if (expenseComponent == null) {
            throw new VMSException("Invalid expense type");
        }
        return getAddressByVendorAndExpenseType(expenseComponent.getExpenseType(), vendorCode);
    }

    @Override
    @Transactional
    public Map<String, List<VendorStateAddressDTO>> getAddressByVendorAndExpenseType(
        ExpenseType expenseType, String vendorCode) {
        CommonUtils.validateVendorCode(vendorCode);
        // The DAO call is reused with a one-code set, and only the first returned vendor is used.
        List<Vendor> vendors = vendorDao.getVendorForBillingAddress(expenseType,
            new HashSet<>(Collections.singletonList(vendorCode)),
            VendorStatus.ACTIVE);
        if (CollectionUtils.isEmpty(vendors)) {
            log.info("vendor with code: {} and expense-type: {} does not exist",
                vendorCode, expenseType);
            throw new VMSException(String.format(
                "vendor with code: %s and expense-type: %s does not exist",
                vendorCode, expenseType));
        }
        Vendor vendor = vendors.get(0);
        List<VendorStateAddressDTO> addressDTOS = this.convert(vendorCode, vendor.getSites(),
            expenseType);
        Map<String, List<VendorStateAddressDTO>> stateVsAddress = new HashMap<>();
        if (CollectionUtils.isEmpty(addressDTOS)) {
            return stateVsAddress;
        }
        // Groups the matching site addresses by billing state. For example, sites S1 and S2 in
        // state X and S3 in state Y give {X: [S1, S2], Y: [S3]}. A vendor with no matching site
        // returns an empty map rather than throwing.
        addressDTOS.forEach(addressDTO -> stateVsAddress
            .computeIfAbsent(addressDTO.getBillingAddressDTO().getState(),
                k -> new ArrayList<>()).add(addressDTO));
        return stateVsAddress;
    }

    @Override
    @Transactional
    public List<String> getValidAddressCodesForInvoicingByAddressIdentifier(
        ExpenseType expenseType, List<String> addressIdentifiers) {
        Set<String> siteCodes = new HashSet<>();
        Map<String, String> siteCodeVsVendorCode = new HashMap<>();

        // Every identifier must validate and must be a site identifier; one head-office identifier
        // fails the whole call. When two identifiers share a site code, the later one decides the
        // vendor code used to rebuild it.
        for (String addressIdentifier : addressIdentifiers) {
            CommonUtils.validateAddressIdentifier(addressIdentifier);
            if (BillingAddressType.HEAD_OFFICE
                .equals(CommonUtils.getAddressIdentifierType(addressIdentifier))) {
                throw new VMSException(
                    String.format(Constants.INVALID_ADDRESS_IDENTIFIER, addressIdentifier));
            }
            siteCodes.add(CommonUtils.getSiteCodeByAddressIdentifier(addressIdentifier));
            siteCodeVsVendorCode.put(CommonUtils.getSiteCodeByAddressIdentifier(addressIdentifier),
                    CommonUtils.getVendorCodeByAddressIdentifier(addressIdentifier));
        }

        // Only site codes the site service accepts for this expense type come back. Each is
        // rebuilt into an address hash from its vendor code and site code, and the order follows
        // the service's result, not the input.
        return siteService.getValidSiteCodesForInvoiceCreation(expenseType, siteCodes).stream()
            .map(siteCode -> CommonUtils
                .buildAddressHash(siteCodeVsVendorCode.get(siteCode), siteCode))
                .collect(Collectors.toList());
    }

    @Override
    @Transactional
    public VendorStateAddressDTO getAddressByAddressIdentifier(ExpenseType expenseType,
        String addressIdentifier) {
        CommonUtils.validateAddressIdentifier(addressIdentifier);
        BillingAddressType billingAddressType =
            CommonUtils.getAddressIdentifierType(addressIdentifier);

        // Any type other than SITE_ADDRESS is treated as head office. For a site, the lookup uses
        // the site code alone, and the vendor code from the identifier only feeds the rebuilt
        // identifier.
        if (BillingAddressType.SITE_ADDRESS.equals(billingAddressType)) {
            String vendorCode = CommonUtils.getVendorCodeByAddressIdentifier(addressIdentifier);
            String siteCode = CommonUtils.getSiteCodeByAddressIdentifier(addressIdentifier);
            Site site = vendorDao.getActiveSiteBySiteCode(siteCode, VendorStatus.ACTIVE,
                expenseType);
            if (site == null) {
                throw new VMSException(String
                    .format(
                        "address for expense-type: %s and addressIdentifier: %s does not exist.",
                        expenseType.name(), addressIdentifier));
            }
            VendorStateAddressDTO addressDTO = convert(site.getBillingAddress());
            setVendorStateAddressDTO(addressDTO, expenseType, BillingAddressType.SITE_ADDRESS,
                vendorCode, siteCode);
            return addressDTO;
        } else {
            // The head-office branch loads the vendor-level address and builds the identifier with
            // an empty site code.
            String vendorCode = CommonUtils.getVendorCodeByAddressIdentifier(addressIdentifier);
            Address address = vendorDao
                .getAddressByVendorCode(vendorCode, VendorStatus.ACTIVE);
            VendorStateAddressDTO addressDTO = convert(address);
            setVendorStateAddressDTO(addressDTO, expenseType, BillingAddressType.HEAD_OFFICE,
                vendorCode, "");
            return addressDTO;
        }
    }

    // never setting billing address dto
    @Override
    @Transactional
    public List<VendorAddressIdentifierDTO> getAddressIdentifiers(ExpenseType expenseType,
        List<VendorAddressIdentifierDTO> identifierDTOS) {
        // A null or empty input is returned as it is.
        if (CollectionUtils.isEmpty(identifierDTOS)) {
            return identifierDTOS;
        }
        // Entries without a state code get a single head-office identifier. Entries with a state
        // code get the site identifiers of that vendor and state, looked up in batches.
        List<VendorAddressIdentifierDTO> headOfficeIdentifiers = identifierDTOS.stream()
            .filter(dto -> StringUtils.isEmpty(dto.getStateCode())).collect(Collectors.toList());
        List<VendorAddressIdentifierDTO> siteAddressIdentifiers = identifierDTOS.stream()
            .filter(dto -> StringUtils.isNotEmpty(dto.getStateCode())).collect(Collectors.toList());
        headOfficeIdentifiers.forEach(dto -> dto.setAddressIdentifiers(Collections
            .singletonList(
                CommonUtils.getAddressIdentifier(BillingAddressType.HEAD_OFFICE,
                    dto.getVendorCode(), ""))));
        // Batches are subList views of VENDOR_ADDRESS_BATCH_SIZE entries, and the last one is
        // shorter. With a batch size of 5 and 12 entries, the views are [0,5), [5,10) and [10,12).
        // The DTO objects are updated in place, so the original list comes back filled in.
        int i = 0;
        while (i < siteAddressIdentifiers.size()) {
            List<VendorAddressIdentifierDTO> subList = siteAddressIdentifiers
                .subList(i, i + Constants.VENDOR_ADDRESS_BATCH_SIZE < siteAddressIdentifiers.size()
                    ? i + Constants.VENDOR_ADDRESS_BATCH_SIZE : siteAddressIdentifiers.size());
            setAddressIdentifiers(subList, expenseType);
            i += Constants.VENDOR_ADDRESS_BATCH_SIZE;
        }
        return identifierDTOS;
    }

    @Override
    @Transactional
    public VendorDTO getVendorDetails(String vendorCode) {
        // Uses the first active row for the code and throws when there is none.
        List<Vendor> vendors = vendorRepository
            .findByCodeAndStatusAndIsActiveIsTrue(vendorCode, VendorStatus.ACTIVE);
        if (CollectionUtils.isEmpty(vendors)) {
            throw new VMSException("No vendor found for code[" + vendorCode + "]");
        }
        return vendorConverter.convertFrom(vendors.get(0));
    }


    @Override
    @Transactional
    public PaymentDetailDTO getPaymentDetailsByVendorAddressCode(String addressIdentifier,
        ExpenseType expenseType) {
        CommonUtils.validateAddressIdentifier(addressIdentifier);
        BillingAddressType billingAddressType =
            CommonUtils.getAddressIdentifierType(addressIdentifier);
        PaymentDetail paymentDetail;
        // For a site, the payment detail comes from the active site expense's tax detail. For head
        // office, it is the vendor's default payment identifier looked up on the active row.
        if (BillingAddressType.SITE_ADDRESS.equals(billingAddressType)) {
            String siteCode = CommonUtils.getSiteCodeByAddressIdentifier(addressIdentifier);
            SiteExpense siteExpense = vendorDao
                .getActiveSiteExpenseBySiteCode(siteCode, VendorStatus.ACTIVE, expenseType);
            if (siteExpense == null) {
                throw new VMSException(String
                    .format(
                        "address for expense-type: %s and addressIdentifier: %s does not exist.",
                        expenseType.name(), addressIdentifier));
            }
            paymentDetail = siteExpense.getSiteExpenseTaxDetail().getPaymentDetail();
        } else {
            String vendorCode = CommonUtils.getVendorCodeByAddressIdentifier(addressIdentifier);
            Vendor vendor = getActiveVendorByCode(vendorCode);
            String paymentIdentifier = vendor.getDefaultPayment();
            paymentDetail = paymentDetailService
                .getPaymentDetailsForVendorIdByPaymentIdentifier(vendor.getId(), paymentIdentifier);
        }
        return paymentDetailConverter.convertFrom(paymentDetail);
    }

    @Override
    @Transactional
    public PaymentDetailDTO getPaymentDetailsByPaymentCode(String paymentCode,
                                                                        String vendorCode) {
        // The payment code is used as the payment identifier within the active vendor's payment
        // details.
        Vendor vendor = getActiveVendorByCode(vendorCode);
        if (vendor == null) {
            throw new VMSException("No active vendor found for code " + vendorCode);
        }
        PaymentDetail paymentDetail =  paymentDetailService
                .getPaymentDetailsForVendorIdByPaymentIdentifier(vendor.getId(), paymentCode);
        return paymentDetailConverter.convertFrom(paymentDetail);
    }

    @Override
    @Transactional
    public List<VendorBasicDetailsDTO> getVendorBasicDetailsDTObyCodes(List<String> vendorCodes) {
        // Codes without an active row are simply missing from the result; no error is raised.
        return vendorRepository
            .findByCodeInAndStatusAndIsActiveIsTrue(vendorCodes, VendorStatus.ACTIVE).stream()
            .map(v -> vendorBasicDetailsConverter.convertFrom(v)).collect(Collectors.toList());
    }


    private void setVendorStateAddressDTO(VendorStateAddressDTO addressDTO,
        ExpenseType expenseType,
        BillingAddressType type, String vendorCode, String siteCode) {
        addressDTO.setBillingAddressType(type);
        // The identifier is built from type, vendor code and site code; head-office callers pass
        // an empty site code.
        addressDTO.setAddressIdentifier(CommonUtils.getAddressIdentifier(type, vendorCode, siteCode));
        addressDTO.setExpenseType(expenseType);
    }

    //never setting mailing address dto
    private void setAddressIdentifiers(List<VendorAddressIdentifierDTO> identifierDTOS,
        ExpenseType expenseType) {
        // One DAO query loads all distinct vendor codes in the batch with the requested expense
        // type.
        List<Vendor> vendors = vendorDao
            .getVendorForBillingAddress(expenseType,
                new HashSet<>(identifierDTOS.stream()
                    .map(VendorAddressIdentifierDTO::getVendorCode)
                    .collect(Collectors.toList())), VendorStatus.ACTIVE);
        if (CollectionUtils.isEmpty(vendors)) {
            return;
        }
        // Maps vendor code to billing state to the site identifiers in that state.
        Map<String, Map<String, List<String>>> vendorVsStateVsIdentifierMap = new HashMap<>();
        vendors.forEach(vendor -> {
            // The query's fetch join on sites fetches nothing, so sites without the expense type
            // are left out here.
            vendor.getSites().stream().filter(site -> site.getSiteExpenses().stream()
                .anyMatch(siteExpense -> expenseType.equals(siteExpense.getExpenseType())))
                .forEach(site -> {
                vendorVsStateVsIdentifierMap.computeIfAbsent(vendor.getCode(),
                    k -> new HashMap<>()).computeIfAbsent(site.getBillingAddress().getState(),
                    k -> new ArrayList<>())
                    .add(CommonUtils
                        .getAddressIdentifier(BillingAddressType.SITE_ADDRESS,
                            vendor.getCode(), site.getCode()));
            });
        });
        // Each DTO gets the list for its vendor and state. DTOs with no match keep whatever they
        // held before, and DTOs with the same vendor and state share one list instance.
        for (VendorAddressIdentifierDTO dto : identifierDTOS) {
            if (vendorVsStateVsIdentifierMap.containsKey(dto.getVendorCode()) && vendorVsStateVsIdentifierMap
                .get(dto.getVendorCode()).containsKey(dto.getStateCode())) {
                dto.setAddressIdentifiers(vendorVsStateVsIdentifierMap
                    .get(dto.getVendorCode()).get(dto.getStateCode()));
            }
        }
    }

    private void checkForActivePaymentDocument(DocumentMetaData metaData) {
        // The vendor code is the part of the entity identifier before the first ':'. If the vendor
        // has neither an active nor a drafted row, deletion is allowed.
        String vendorCode = getVendorCodeByIdentifier(
            metaData.getEntityIdentifier());
        Vendor activeVendor = getActiveVendorByCode(vendorCode);
        Vendor draftedVendor = getLatestDraftedVendor(vendorCode);
        if (activeVendor == null && draftedVendor == null) {
            return;
        }

        // Deletion is blocked when the document belongs to any payment detail of the active row,
        // compared by the full payment entity identifier.
        if (activeVendor != null) {
            List<PaymentDetail> activePayments = activeVendor.getPaymentDetails();
            for (PaymentDetail detail : activePayments) {
                if (DocumentMetaData.getVendorPaymentIdentifier(vendorCode,
                    detail.getPaymentIdentifier())
                    .equals(metaData.getEntityIdentifier())) {
                    throw new VMSException("cannot delete documents for active payment details.");
                }
            }
        }

        if (draftedVendor != null) {
            // Deletion is blocked when any drafted site expense uses a payment detail whose
            // identifier equals the second ':' part of the document's identifier. Every exception
            // inside, including the specific one thrown here and a missing tax detail, surfaces as
            // the generic message in the catch.
            try {
                List<Site> sites = draftedVendor.getSites();
                if (CollectionUtils.isEmpty(sites)) {
                    return;
                }
                sites.forEach(site -> {
                    if (CollectionUtils.isEmpty(site.getSiteExpenses())) {
                        // This return only skips the current site inside the forEach; the
                        // remaining sites are still checked.
                        return;
                    }

                    site.getSiteExpenses().forEach(siteExpense -> {
                        if (siteExpense.getSiteExpenseTaxDetail().getPaymentDetail()
                            .getPaymentIdentifier()
                            .equals(metaData.getEntityIdentifier().split(":")[1])) {
                            throw new VMSException(
                                "cannot delete documents for payment details linked " +
                                    "to site drafted or active.");
                        }
                    });
                });
            } catch (Exception ex) {
                throw new VMSException("cannot delete documents for payment details.");
            }
        }
    }

    private void checkForActiveSiteExpenseDocument(DocumentMetaData metaData) {
        // Only the active row's site expenses block deletion; drafted site expenses are not
        // checked here.
        String vendorCode = getVendorCodeByIdentifier(
            metaData.getEntityIdentifier());
        Vendor vendor = getActiveVendorByCode(vendorCode);
        if (vendor == null) {
            return;
        }

        List<Site> activeSites = vendor.getSites();
        for (Site site : activeSites) {
            for (SiteExpense siteExpense : site.getSiteExpenses()) {
                if (DocumentMetaData.getSiteExpenseIdentifier(vendorCode,
                    site.getCode(),
                    siteExpense.getExpenseType().name()).equals(metaData.getEntityIdentifier())) {
                    throw new VMSException(
                        "cannot delete documents for active site expense details.");
                }
            }
        }
    }

    private String getVendorCodeByIdentifier(String entityIdentifier) {
        // split does not throw for a non-null string, and an identifier without ':' yields the
        // whole string. A null identifier throws NullPointerException, which becomes the
        // corrupted-identifier error.
        try {
            return entityIdentifier.split(":")[0];
        } catch (Exception ex) {
            throw new VMSException("document identifier corrupted.");
        }

    }

    private Vendor checkDraftedVersion(String vendorCode) {
        // Gate for the create* methods, so edits never reach active or pending rows directly.
        Vendor vendor = getLatestDraftedVendor(vendorCode);
        if (vendor == null) {
            throw new VMSException("cannot find drafted version for given vendor ");
        }
        return vendor;
    }

    private void updateVendor(Vendor vendor, VendorBasicDetailsDTO source) {
        vendor.setCin(source.getCin());
        // A blank source code draws a fresh code from the sequence. This happens once, because
        // later calls pass the code that was assigned. The code must be set before the parent
        // derivation below, which reads it.
        vendor.setCode(StringUtils.isBlank(source.getCode()) ? getVendorCode() : source.getCode());
        vendor.setLegalEntityName(source.getLegalEntityName());
        vendor.setName(source.getName());
        vendor.setDisplayCode(source.getDisplayCode());
        vendor.setOrganisationType(source.getOrganisationType());
        vendor.setIsAirVendor(source.getIsAirVendor());
        vendor.setGstin(source.getGstin());
        // Without a parent code, the vendor is its own parent, coded PARENT_VENDOR_CODE_PREFIX
        // followed by the vendor code. That Parent is created on first use and reused after that.
        if (StringUtils.isEmpty(source.getParentCode())) {
            String ownParentCode = String.format("%s%s",
                Constants.PARENT_VENDOR_CODE_PREFIX, vendor.getCode());
            Parent parent = parentRepository.findByCodeAndIsActiveIsTrue(ownParentCode);
            if (parent == null) {
                ParentDTO parentDTO = ParentDTO.builder()
                    .legalEntityName(source.getLegalEntityName())
                    .name(source.getName()).code(ownParentCode).build();
                vendor.setParentCode(createParentCode(parentDTO).getCode());
            } else {
                vendor.setParentCode(parent.getCode());
            }
        } else {
            vendor.setParentCode(source.getParentCode());
        }
        vendor.setKyc(source.getKyc());
        vendor.setKycDocumentType(source.getKycDocumentType());
        vendor.setGstApplicable(source.isGstApplicable());
        vendor.setBusinessClassification(
            businessClassificationConverter.convertTo(source.getBusinessClassificationDTO()));
        // Forcing the address types before the upserts keeps billing and mailing apart even if the
        // DTO labels them otherwise. Both must be non-null. For a vendor not yet saved, getId() is
        // still null when the upserts run.
        source.getBilling().setAddressType(AddressType.BILLING);
        source.getMailing().setAddressType(AddressType.MAILING);
        vendor.setBillingAddress(addressService
            .upsert(vendor.getBillingAddress(), source.getBilling(), vendor.getId()));
        vendor.setMailingAddress(addressService
            .upsert(vendor.getMailingAddress(), source.getMailing(), vendor.getId()));
    }

    private void validateEditableFields(VendorBasicDetailsDTO vendorBasicDetailsDTO,
        Vendor latestActiveVendor) {
        // Only the first differing field is reported. StringUtils.equals is null-safe, so a null
        // on both sides counts as unchanged.
        if (!StringUtils.equals(latestActiveVendor.getKyc(), vendorBasicDetailsDTO.getKyc())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                String.format(Constants.NON_EDITABLE_FIELD_ERROR, Constants.KYC));
        } else if (!StringUtils
            .equals(latestActiveVendor.getCode(), vendorBasicDetailsDTO.getCode())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                String.format(Constants.NON_EDITABLE_FIELD_ERROR, Constants.VENDOR_CODE));
        } else if (!StringUtils
            .equals(latestActiveVendor.getParentCode(), vendorBasicDetailsDTO.getParentCode())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                String.format(Constants.NON_EDITABLE_FIELD_ERROR, Constants.PARENT_CODE));
        } else if (!latestActiveVendor.getOrganisationType()
            .equals(vendorBasicDetailsDTO.getOrganisationType())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                String.format(Constants.NON_EDITABLE_FIELD_ERROR, Constants.ORGANISATION_TYPE));
        } else if (!StringUtils.equals(
            latestActiveVendor.getDisplayCode(), vendorBasicDetailsDTO.getDisplayCode())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                String.format(Constants.NON_EDITABLE_FIELD_ERROR, Constants.DISPLAY_CODE));
        }
    }


    // each letter A-Z covers a block of 100000 sequence numbers
    private synchronized String getVendorCode() {
        // synchronized serialises code generation within this bean. Example: sequence 123456 gives
        // offset 1, so letter 'B', and remainder 23456, giving VENDOR_CODE_PREFIX followed by
        // "B23456". Sequences of 2600000 and above exceed 'Z' and throw.
        int sequence = sequenceDao
            .getAndUpdateNextSequence(VMSEntityType.VENDOR, VMSEntityType.VENDOR.name());
        int divisor = 100000;
        int characterOffset = sequence / divisor;
        if (characterOffset > 25) {
            throw new VMSException("All sequence exploited");
        }
        char letter = 'A';
        letter += characterOffset;
        int integerOffset = sequence % divisor;
        return String.format("%s%c%05d", Constants.VENDOR_CODE_PREFIX, letter,
            integerOffset);
    }

    private List<VendorStateAddressDTO> convert(String vendorCode, List<Site> sites,
        ExpenseType expenseType) {
        List<VendorStateAddressDTO> addressDTOS = new ArrayList<>();
        // A site is included once when any of its expenses matches, however many do; its billing
        // address becomes a site-address DTO.
        for (Site site : sites) {
            boolean hasMatchingExpense = false;
            for (SiteExpense siteExpense : site.getSiteExpenses()) {
                if (expenseType.equals(siteExpense.getExpenseType())) {
                    hasMatchingExpense = true;
                }
            }
            if (hasMatchingExpense) {
                VendorStateAddressDTO dto = convert(site.getBillingAddress());
                setVendorStateAddressDTO(dto, expenseType,
                    BillingAddressType.SITE_ADDRESS, vendorCode,
                    site.getCode());
                addressDTOS.add(dto);
            }
        }
        return addressDTOS;
    }

    private VendorStateAddressDTO convert(Address address) {
        // Only the billing address DTO is filled; callers set type, identifier and expense type
        // afterwards.
        return VendorStateAddressDTO.builder()
            .billingAddressDTO(addressConverter.convertFrom(address)).build();
    }

    @Override
    public List<SiteSpocDetailDTO> getSiteSpocDetails(ExpenseType expenseType,
        List<String> siteCodes) {
        // Resolves the vendors owning the sites, then fetches SPOC details for those sites and
        // vendors for the expense type.
        Set<String> vendorCodes = siteService.getVendorCodeBySiteCode(siteCodes);
        return spocService.getSpocDetails(expenseType, siteCodes, vendorCodes);
    }

}
