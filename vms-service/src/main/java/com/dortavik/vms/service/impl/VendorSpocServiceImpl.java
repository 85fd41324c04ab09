/*
 * Keeps the contact people (SPOCs) linked to a vendor in step with lists of DTOs, and reads those
 * links back as DTOs. Internal contacts are tied to the vendor and keyed by email, expense type
 * and contact type. External contacts have type VENDOR_POC, are tied to a site expense and are
 * keyed by email alone. Both create paths first find or build the SpocDetails rows for the
 * incoming emails. They then pass everything to createSpocMappingBySpocType, which updates
 * matching mappings, adds new ones and deactivates those no longer sent. Read methods turn mapping
 * rows into DTOs through createFromVendorSpocMapping.
 */
package com.dortavik.vms.service.impl;

import com.google.common.collect.Lists;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.vms.converter.impl.SpocMappingConverter;
import com.dortavik.vms.dtos.SiteSpocDetailDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.SpocDetails;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.VendorSpocMapping;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorSpocType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.SiteRepository;
import com.dortavik.vms.repository.mysql.SpocDetailRepository;
import com.dortavik.vms.repository.mysql.VendorRepository;
import com.dortavik.vms.repository.mysql.VendorSpocMappingRepository;
import com.dortavik.vms.service.VendorSpocService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Slf4j
@Service
public class VendorSpocServiceImpl implements VendorSpocService {

    @Autowired
    private SpocDetailRepository spocDetailRepository;

    @Autowired
    private VendorSpocMappingRepository vendorSpocMappingRepository;

    @Autowired
    private SiteRepository siteRepository;

    @Autowired
    private VendorRepository vendorRepository;

    @Autowired
    private SpocMappingConverter spocMappingConverter;

    @Override
    @Transactional
    public List<VendorSpocDTO> getVendorSpoc(final Long vendorId) {
        if (vendorId == null) {
            throw new VMSException("vendor id cannot be null.");
        }
        // getOne gives a JPA reference without checking that the row exists, so an unknown id
        // fails later, when the vendor is first used, not here.
        Vendor vendor = vendorRepository.getOne(vendorId);


        // Asks for every contact type except VENDOR_POC, so only internal contacts come back.
        List<VendorSpocMapping> spocMappings = vendorSpocMappingRepository.getSpocByVendorAndTypes(vendor,
                Arrays.stream(VendorSpocType.values())
                        .filter(type -> !VendorSpocType.VENDOR_POC.equals(type))
                        .collect(Collectors.toList()));

        return createFromVendorSpocMapping(spocMappings);

    }


    @Override
    @Transactional
    public List<VendorSpocDTO> createVendorSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor) {

        // Null or empty input returns an empty list and skips validation and saving.
        if (CollectionUtils.isEmpty(vendorSpocDTOS)) {
            return new ArrayList<>();
        }

        // Validates as internal, so a VENDOR_POC entry makes this throw before anything is
        // written.
        validate(vendorSpocDTOS, false);


        return Lists.newArrayList(spocMappingConverter.convertListFrom(createVendorSpocWithoutValidations(vendorSpocDTOS, vendor)));
    }

    @Override
    @Transactional
    public List<VendorSpocMapping> createVendorSpocWithoutValidations( List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor) {


        // VENDOR_POC entries are dropped here, because this path skips validation and handles only
        // internal contacts.
        List<VendorSpocMapping> savedMappings = doCreateInternalSpoc(vendorSpocDTOS.stream()
                .filter(spoc -> !VendorSpocType.VENDOR_POC.equals(spoc.getSpocType()))
                .collect(Collectors.toList()), vendor);

        // saveAll also persists mappings that the reconcile step only deactivated, because they
        // stay in the returned list.
        return vendorSpocMappingRepository.saveAll(savedMappings);
    }

    @Override
    public List<VendorSpocMapping> doCreateInternalSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor) {

        // The existing internal mappings are what the incoming DTOs are matched against; anything
        // not matched is deactivated later.
        List<VendorSpocMapping> vendorSpocMappings = vendorSpocMappingRepository.getSpocByVendorAndTypes(vendor,
                Arrays.stream(VendorSpocType.values()).filter(type -> !VendorSpocType.VENDOR_POC.equals(type))
                        .collect(Collectors.toList()));

        // Only non-external details are reused, so an email known only as an external contact gets
        // a new internal SpocDetails.
        List<SpocDetails> spocDetails = spocDetailRepository.findByEmailInAndIsExternalIsFalse(
                vendorSpocDTOS.stream().map(VendorSpocDTO::getEmail).collect(Collectors.toList()));

        // Adds details for emails not found above to the same list, so each DTO email then has
        // exactly one details object.
        createInternalSpocDetails(spocDetails, vendorSpocDTOS, vendor);

        List<VendorSpocMapping> newMapping = new ArrayList<>();

        newMapping.addAll(createSpocMappingBySpocType(vendorSpocDTOS, vendorSpocMappings, spocDetails, vendor, null));


        // Mappings are set to the vendor but not saved here; the caller persists them.
        newMapping.forEach(vendorSpocMapping -> vendorSpocMapping.setVendor(vendor));
        return newMapping;
    }

    @Override
    public List<VendorSpocMapping> doCreateExternalSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor, SiteExpense siteExpense) {
        // The expense's current site contacts are the baseline, so external contacts are
        // reconciled per site expense, not per vendor.
        List<VendorSpocMapping> vendorSpocMappings = siteExpense.getSiteSpocs();

        if(CollectionUtils.isEmpty(vendorSpocMappings)){
            vendorSpocMappings = new ArrayList<>();
        }


        // Reuses the details of an existing mapping with the same email, or builds new external
        // details for that email.
        List<SpocDetails> spocDetails = createExternalSpocDetails(vendorSpocMappings, vendorSpocDTOS, vendor);

        List<VendorSpocMapping> updatedMapping = new ArrayList<>();

        updatedMapping.addAll(createSpocMappingBySpocType(vendorSpocDTOS, vendorSpocMappings, spocDetails, vendor, siteExpense));


        updatedMapping.forEach(vendorSpocMapping -> vendorSpocMapping.setVendor(vendor));

        // Replaces the expense's contact list with the reconciled one, which also holds
        // deactivated entries, so their inactive state is kept. Nothing is saved in this method.
        siteExpense.setSiteSpocs(updatedMapping);

        return updatedMapping;
    }

    private List<VendorSpocMapping> createSpocMappingBySpocType(List<VendorSpocDTO> vendorSpocDTOS,
                                                                List<VendorSpocMapping> vendorSpocMappings,
                                                                List<SpocDetails> spocDetailsList, Vendor vendor, SiteExpense siteExpense) {


        // Two details objects with the same email make the email lookup below ambiguous, so this
        // is rejected with VMSException. For example, two external DTOs that share an email each
        // add their own details object, and the set size comes out one smaller than the list size.
        if (spocDetailsList.stream().map(SpocDetails::getEmail).collect(Collectors.toSet()).size() != spocDetailsList.size()) {
            throw new VMSException("Duplicate SPOC emails not allowed");
        }


        // Collectors.toMap throws IllegalStateException on a repeated key, so duplicate DTO keys
        // or duplicate existing mapping keys end the call here.
        Map<String, VendorSpocDTO> keyVsSpocDTO = vendorSpocDTOS.stream().collect(Collectors.toMap(dto -> getKeyBySpocType(dto), dto -> dto));
        Map<String, VendorSpocMapping> keyVsSpocMapping = vendorSpocMappings.stream().collect(Collectors.toMap(mapping -> getKeyBySpocMapping(mapping), mapping -> mapping));
        Map<String, SpocDetails> emailVsSpocDetails = spocDetailsList.stream().collect(Collectors.toMap(SpocDetails::getEmail, details -> details));

        // Example: an incoming finance contact with email, expense type E and type
        // DORTAVIK_FINANCE matches an existing mapping with the same three parts, and that mapping
        // is updated in place. If only its expense type changed, there is no match, so a new
        // mapping is added and the old one is deactivated by the loop below.
        for (Map.Entry<String, VendorSpocDTO> dtoEntry : keyVsSpocDTO.entrySet()) {
            if (keyVsSpocMapping.containsKey(dtoEntry.getKey())) {

                // Keys begin with the email, so the email part of the key is used to look up its
                // details.
                updateMapping(keyVsSpocMapping.get(dtoEntry.getKey()),
                        dtoEntry.getValue(),
                        emailVsSpocDetails.get(dtoEntry.getKey().split(Constants.COLON)[Constants.EMAIL_POSITION]), siteExpense, vendor);

            } else {
                VendorSpocMapping spocMapping = new VendorSpocMapping();
                updateMapping(spocMapping, dtoEntry.getValue(),
                        emailVsSpocDetails.get(dtoEntry.getKey().split(Constants.COLON)[Constants.EMAIL_POSITION]), siteExpense, vendor);
                // Appends to the caller's list, which is also returned, so new and existing
                // mappings come back together.
                vendorSpocMappings.add(spocMapping);
            }
        }

        // Mappings with no incoming DTO are kept in the list but marked inactive rather than
        // removed.
        for (Map.Entry<String, VendorSpocMapping> mappingEntry : keyVsSpocMapping.entrySet()) {
            if (!keyVsSpocDTO.containsKey(mappingEntry.getKey())) {
                deleteMapping(mappingEntry.getValue());
            }
        }

        return vendorSpocMappings;
    }

    private void updateMapping(VendorSpocMapping spocMapping, VendorSpocDTO spocDTO,
                               SpocDetails spocDetails, SiteExpense siteExpense, Vendor vendor) {

        spocMapping.setSpocType(spocDTO.getSpocType());
        // Any mapping that gets here is active again, including one that was deactivated earlier.
        spocMapping.setActive(true);
        spocMapping.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));

        if (spocDetails != null) {
            // Sets the details' owner to this vendor even when the details were reused from
            // another mapping.
            spocDetails.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
        }
        spocMapping.setSpoc(spocDetails);

        switch (spocDTO.getSpocType()) {
            case VENDOR_POC:
                spocMapping.setSpocRole(spocDTO.getSpocRole());
                spocMapping.setEnableLogin(spocDTO.getEnableLogin());
                // For VENDOR_POC, spocDetails and siteExpense must both be non-null, since the
                // contact details are set on the linked spoc and the expense type comes from the
                // site expense.
                spocMapping.getSpoc().setPhoneNumber(spocDTO.getPhoneNumber());
                spocMapping.getSpoc().setName(spocDTO.getName());
                spocMapping.setSiteExpense(siteExpense);
                spocMapping.setExpenseType(siteExpense.getExpenseType());
                break;
            case DORTAVIK_FINANCE:
            case DORTAVIK_OPERATIONS:
                // Internal finance and operations contacts take level and expense type from the
                // DTO; other internal types only get the common fields set above.
                spocMapping.setLevel(spocDTO.getLevel());
                spocMapping.setExpenseType(spocDTO.getExpenseType());
            default:
                break;
        }

    }

    private List<SpocDetails> createExternalSpocDetails(List<VendorSpocMapping> mappings, List<VendorSpocDTO> spocDTOS, Vendor vendor) {
        List<SpocDetails> spocDetails = new ArrayList<>();
        for (VendorSpocDTO spocDTO : spocDTOS) {
            boolean isNew = true;
            for (VendorSpocMapping mapping : mappings) {
                // Emails are compared with exact, case-sensitive equality, and each mapping must
                // have a spoc with a non-null email.
                if (mapping.getSpoc().getEmail().equals(spocDTO.getEmail())) {
                    isNew = false;
                    spocDetails.add(mapping.getSpoc());
                    break;
                }
            }
            if (isNew) {
                SpocDetails spoc = createSpocDetailFromVendorSpocDTO(spocDTO);
                spoc.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
                spoc.setIsExternal(Boolean.TRUE);
                spocDetails.add(spoc);
            }
        }
        return spocDetails;
    }

    private void createInternalSpocDetails(List<SpocDetails> spocDetailsList, List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor) {
        for (VendorSpocDTO spocDTO : vendorSpocDTOS) {
            boolean isNew = true;
            // Because new details are added to this same list, a second DTO with the same new
            // email finds the first and does not create another.
            for (SpocDetails spocDetails : spocDetailsList) {
                if (spocDetails.getEmail().equals(spocDTO.getEmail())) {
                    isNew = false;
                    break;
                }
            }
            if (isNew) {
                SpocDetails spoc = createSpocDetailFromVendorSpocDTO(spocDTO);
                spoc.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
                spoc.setIsExternal(Boolean.FALSE);
                spocDetailsList.add(spoc);
            }
        }
    }

    private SpocDetails createSpocDetailFromVendorSpocDTO(VendorSpocDTO vendorSpocDTO) {
        SpocDetails spocDetail = new SpocDetails();
        spocDetail.setName(vendorSpocDTO.getName());
        spocDetail.setEmail(vendorSpocDTO.getEmail());
        spocDetail.setPhoneNumber(vendorSpocDTO.getPhoneNumber());
        return spocDetail;
    }

    /**
     * Each mapping must have a linked spoc, since name, email and phone are read from it.
     */
    private List<VendorSpocDTO> createFromVendorSpocMapping(List<VendorSpocMapping> vendorSpocMappings) {
        List<VendorSpocDTO> vendorSpocDTOS = new ArrayList<>();
        for (VendorSpocMapping spocMapping : vendorSpocMappings) {
            VendorSpocDTO spocDTO = VendorSpocDTO.builder()
                    .name(spocMapping.getSpoc().getName())
                    .email(spocMapping.getSpoc().getEmail())
                    .phoneNumber(spocMapping.getSpoc().getPhoneNumber())
                    .level(spocMapping.getLevel())
                    .spocType(spocMapping.getSpocType())
                    .expenseType(spocMapping.getExpenseType())
                    .enableLogin(spocMapping.getEnableLogin())
                    .spocRole(spocMapping.getSpocRole())
                    .build();
            vendorSpocDTOS.add(spocDTO);
        }
        return vendorSpocDTOS;
    }

    @Override
    public void validate(List<VendorSpocDTO> spocDTOS, Boolean isExternal) {
        // isExternal is unboxed here, so it must not be null.
        if (isExternal) {
            validateExternalSpoc(spocDTOS);
        } else {
            validateInternalSpoc(spocDTOS);
        }
    }

    @Override
    public VendorSpocMapping deleteMapping(VendorSpocMapping vendorSpocMapping) {
        vendorSpocMapping.setActive(false);
        return vendorSpocMapping;
    }

    @Override
    public List<VendorSpocDTO> getVendorExternalSpocsByExpenseType(String vendorCode, ExpenseType expenseType) {
        if (StringUtils.isEmpty(vendorCode) || expenseType == null) {
            throw new VMSException(
                    ResponseStatus.BAD_REQUEST.getErrorCode(),
                    ResponseStatus.BAD_REQUEST.getErrorMessage());
        }
        // Uses the latest version of the vendor with this code that has ACTIVE status, and throws
        // if there is none.
        Vendor vendor = vendorRepository.findLatestVersionVendorByCodeAndStatus(vendorCode, VendorStatus.ACTIVE.name());
        if (vendor == null) {
            throw new VMSException("No Active Vendor Found with code " + vendorCode);
        }

        List<VendorSpocMapping> spocMappings = vendorSpocMappingRepository.getSpocByVendorAndTypeAndExpenseType(vendor,
                VendorSpocType.VENDOR_POC, expenseType);
        return createFromVendorSpocMapping(spocMappings);
    }

    @Override
    public List<VendorSpocDTO> getVendorSPOCs(String vendorCode) {
        if (StringUtils.isEmpty(vendorCode)) {
            throw new VMSException(
                    ResponseStatus.BAD_REQUEST.getErrorCode(),
                    ResponseStatus.BAD_REQUEST.getErrorMessage());
        }
        Vendor vendor = vendorRepository.findLatestVersionVendorByCodeAndStatus(vendorCode, VendorStatus.ACTIVE.name());
        if (vendor == null) {
            throw new VMSException("No Active Vendor Found with code " + vendorCode);
        }
        // Returns active mappings of every contact type, internal and external alike.
        List<VendorSpocMapping> spocMappings = vendorSpocMappingRepository.findByVendorAndIsActiveIsTrue(vendor);
        return createFromVendorSpocMapping(spocMappings);
    }

    private void validateExternalSpoc(List<VendorSpocDTO> spocDTOS) {
        for (VendorSpocDTO spocDTO : spocDTOS) {
            // Any contact type other than VENDOR_POC makes the whole list fail.
            if (!VendorSpocType.VENDOR_POC.equals(spocDTO.getSpocType())) {
                throw new VMSException("only external SPOCS are allowed.");
            }
        }
    }

    /**
     * Checks run in order for each DTO, so the first failing entry decides the error message.
     */
    public void validateInternalSpoc(List<VendorSpocDTO> spocDTOS) {


        Set<String> uniqueKeys = new HashSet<>();

        for (VendorSpocDTO spocDTO : spocDTOS) {

            if (spocDTO.getLevel() == null) {
                throw new VMSException(" internal SPOCS level cannot be null.");
            }

            if (VendorSpocType.VENDOR_POC.equals(spocDTO.getSpocType())) {
                throw new VMSException("only internal SPOCS are allowed.");
            }

            // Building the key needs a non-null spoc type and expense type, so either one missing
            // fails here rather than with a VMSException.
            if (checkDuplicateKey(uniqueKeys, getKeyBySpocType(spocDTO))) {
                throw new VMSException("duplicate " + spocDTO.getSpocType() + " found.");
            }
        }

    }

    private String getKeyBySpocType(VendorSpocDTO spocDTO) {
        // External keys are just the email, so each external contact email may appear only once
        // per list.
        if (VendorSpocType.VENDOR_POC.equals(spocDTO.getSpocType())) {
            return spocDTO.getEmail();
        }
        StringBuilder key = new StringBuilder();
        //email , expense type , spoc type,
        key.append(spocDTO.getEmail())
                .append(Constants.COLON)
                .append(spocDTO.getExpenseType().name())
                .append(Constants.COLON)
                .append(spocDTO.getSpocType().name());
        return key.toString();
    }

    /**
     * Builds the same key as getKeyBySpocType but from a stored mapping, so DTOs and mappings can
     * be matched by string equality.
     */
    private String getKeyBySpocMapping(VendorSpocMapping spocMapping) {
        //email , expense type , spoc type,
        StringBuilder key = new StringBuilder();
        key.append(spocMapping.getSpoc().getEmail());

        if (!VendorSpocType.VENDOR_POC.equals(spocMapping.getSpocType())) {
            key.append(Constants.COLON).append(spocMapping.getExpenseType().name())
                    .append(Constants.COLON)
                    .append(spocMapping.getSpocType().name());
        }
        return key.toString();
    }

    /**
     * Returns true only when the key was already seen. Otherwise it records the key, so a later
     * repeat is caught.
     */
    private Boolean checkDuplicateKey(Set<String> uniqueKeys, String key) {
        if (uniqueKeys.contains(key)) {
            return true;
        } else {
            uniqueKeys.add(key);
            return false;
        }
    }

    @Override
    public List<SiteSpocDetailDTO> getSpocDetails(ExpenseType expenseType, List<String> siteCodes, Set<String> vendorCodes) {
        List<SiteSpocDetailDTO> list = new ArrayList<>();
        // Vendor-level rows come first and site-level rows follow; the two lists are joined
        // without removing duplicates.
        list.addAll(vendorSpocMappingRepository.getVendorSpoc(expenseType, vendorCodes));

        list.addAll(vendorSpocMappingRepository.getSiteSpoc(expenseType, siteCodes));

        return list;
    }


}
