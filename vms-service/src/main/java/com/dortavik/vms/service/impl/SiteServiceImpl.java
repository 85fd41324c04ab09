/*
 * Maintains a vendor's sites and the per-expense-type setup under each site, and answers lookups
 * over them. The creation path runs createSites, then doCreateSites, then validateSites with its
 * per-site, per-expense and cross-site card checks, and finally createSitesWithoutValidations.
 * That last step upserts sites, addresses, tax details, attributes, actions and spocs and saves
 * all sites in one saveAll call. createSites then links uploaded TAN and TDS exemption documents
 * to each expense. Removal sets entities inactive rather than deleting rows. The remaining methods
 * mostly delegate to repositories or the DAO and add grouping, re-keying or conversion.
 */
package com.dortavik.vms.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.meta.dtos.PincodeDTO;
import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.converter.impl.AddressConverter;
import com.dortavik.vms.converter.impl.FuelAttributesConverter;
import com.dortavik.vms.converter.impl.SiteConverter;
import com.dortavik.vms.converter.impl.StateExpenseRatesConverter;
import com.dortavik.vms.dao.SequenceDao;
import com.dortavik.vms.dao.mysql.SiteDao;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.ContractVendorDTO;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.dtos.GSTINInfoDTO;
import com.dortavik.vms.dtos.RFQVendorRequestDTO;
import com.dortavik.vms.dtos.RFQVendorResponseDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteExpenseCardDetailsDTO;
import com.dortavik.vms.dtos.SiteExpenseDTO;
import com.dortavik.vms.dtos.SiteExpenseTaxDetailDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.dtos.StateExpenseRatesDTO;
import com.dortavik.vms.dtos.VendorSitePatternDTO;
import com.dortavik.vms.dtos.VendorSiteSearchDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.dtos.attribute.ExpenseAttributesDTO;
import com.dortavik.vms.dtos.attribute.FuelAttributesDTO;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.entity.mysql.ExpenseAttribute;
import com.dortavik.vms.entity.mysql.PaymentDetail;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.SiteExpenseTaxDetail;
import com.dortavik.vms.entity.mysql.SpocDetails;
import com.dortavik.vms.entity.mysql.StateExpenseRates;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.VendorSpocMapping;
import com.dortavik.vms.enums.AddressType;
import com.dortavik.vms.enums.DocumentType;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VMSEntityType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.enums.fuel.FuelAttributeConstants;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.helper.dto.SiteCardDetailHelperDTO;
import com.dortavik.vms.repository.mysql.AddressRepository;
import com.dortavik.vms.repository.mysql.ExpenseAttributeRepository;
import com.dortavik.vms.repository.mysql.PaymentDetailRepository;
import com.dortavik.vms.repository.mysql.SiteExpenseRepository;
import com.dortavik.vms.repository.mysql.SiteRepository;
import com.dortavik.vms.repository.mysql.StateExpenseRatesRepository;
import com.dortavik.vms.repository.mysql.VendorRepository;
import com.dortavik.vms.service.AddressService;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.service.GSTINInfoService;
import com.dortavik.vms.service.MetaStoreService;
import com.dortavik.vms.service.SiteService;
import com.dortavik.vms.service.TdsTaxCodeService;
import com.dortavik.vms.service.VendorSpocService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;
import com.dortavik.vms.utils.RoleUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * The class holds no state besides the injected collaborators and the logger, so every call works
 * only on what it loads or receives.
 */
@Service
public class SiteServiceImpl implements SiteService {

    private static final Logger log = LoggerFactory.getLogger(SiteServiceImpl.class);
    @Autowired
    private SiteRepository siteRepository;

    @Autowired
    private SiteDao siteDao;

    @Autowired
    private VendorRepository vendorRepository;

    @Autowired
    private PaymentDetailRepository paymentDetailRepository;

    @Autowired
    private StateExpenseRatesRepository stateExpenseRatesRepository;

    @Autowired
    private ExpenseAttributeRepository expenseAttributeRepository;

    @Autowired
    private AddressRepository addressRepository;

    @Autowired
    private VendorSpocService vendorSpocService;

    @Autowired
    private SiteConverter siteConverter;

    @Autowired
    private AddressService addressService;

    @Autowired
    private StateExpenseRatesConverter stateExpenseRatesConverter;

    @Autowired
    private FuelAttributesConverter fuelAttributesConverter;

    @Autowired
    private DocumentUploadService documentUploadService;

    @Autowired
    private GSTINInfoService gstinInfoService;

    @Autowired
    private MetaStoreService metaStoreService;

    @Autowired
    private SiteExpenseRepository siteExpenseRepository;

    @Autowired
    private SequenceDao sequenceDao;

    @Autowired
    private ICacheFactory cacheFactory;

    @Autowired
    private AddressConverter addressConverter;

    @Autowired
    private TdsTaxCodeService tdsTaxCodeService;

    /**
     * Returns the vendor's active sites as DTOs, stamps each with the vendor id, and attaches per
     * expense the TAN and TDS exemption certificates stored under that site and expense. The
     * document status searched is derived from the given vendor status through
     * CommonUtils.getFromVendorStatus.
     */
    @Override
    @Transactional
    public List<SiteDTO> getSitesForVendorId(final Long vendorId, VendorStatus status) {
        Vendor vendor = vendorRepository.getOne(vendorId);
        if (vendor == null) {
            throw new VMSException("Cannot return sites for null vendor");
        }
        List<Site> sites = siteRepository.findByVendorAndIsActiveIsTrue(vendor);
        List<SiteDTO> siteDTOs = Lists.newArrayList(siteConverter.convertListFrom(sites));

        siteDTOs.forEach(siteDTO -> {
            siteDTO.setVendorId(vendor.getId());
        });
        // The document identifier is built from the vendor code, so the code is read once here
        // rather than once per expense.
        String vendorCode =vendorRepository.findCodeById(vendorId);

        for (SiteDTO siteDTO : siteDTOs) {
            for (SiteExpenseDTO expenseDTO : siteDTO.getSiteExpenseDTOs()) {
                // This issues one document query per site expense, so three sites with two
                // expenses each cost six calls.
                List<DocumentMetaDataDTO> metaDataDTOS = documentUploadService.getDocumentByTypeAndStatus(
                        EntityType.VENDOR_SITE_EXPENSE, CommonUtils.getFromVendorStatus(status),
                        DocumentMetaData.getSiteExpenseIdentifier(vendorCode,siteDTO.getCode(), expenseDTO.getExpenseType().name()));
                // The single result list is split by document type; documents of any other type
                // are dropped from the DTO.
                List<DocumentMetaDataDTO> tanCertificates = metaDataDTOS.stream().filter(
                        metaDataDTO -> metaDataDTO.getDocumentType().equals(DocumentType.TAN_CERTIFICATE))
                        .collect(Collectors.toList());
                List<DocumentMetaDataDTO> tdsExemptionCertificates = metaDataDTOS.stream().filter(
                        metaDataDTO -> metaDataDTO.getDocumentType().equals(DocumentType.TDS_EXEMPTION_CERTIFICATE))
                        .collect(Collectors.toList());
                expenseDTO.setTanCertificates(tanCertificates);
                expenseDTO.setTdsExemptionCertificates(tdsExemptionCertificates);
            }
        }
        return siteDTOs;
    }

    /**
     * Persists the request through doCreateSites, then links the certificate document ids the
     * caller sent to each saved expense and copies the certificate lists into the returned DTOs.
     * The association is keyed by vendor code, site code and expense type name, the same
     * identifier getSitesForVendorId later reads from.
     */
    @Override
    @Transactional
    public List<SiteDTO> createSites(List<SiteDTO> siteDTOs, Vendor vendor) {
        log.info(" creating sites for {}, {}", vendor.getCode(), siteDTOs);
        List<SiteDTO> newSiteDTOS = doCreateSites(siteDTOs, vendor);
        Map<String, SiteExpenseDTO> idVsExpense = new HashMap<>() ;
        newSiteDTOS.forEach(dto ->
                dto.getSiteExpenseDTOs().forEach( eDTO ->
                        {
                            // Entries are keyed by site code followed by the expense type name.
                            // For example, code "X" with FUEL gives "XFUEL".
                            idVsExpense.put(dto.getCode() + eDTO.getExpenseType().name() ,eDTO);
                        }
                )
        );
        // This loops over the request list rather than the results. Request DTOs that arrived
        // without a code already have one at this point, because createSitesWithoutValidations
        // writes generated codes back into these same DTO objects.
        for (SiteDTO siteDTO : siteDTOs) {
            for (SiteExpenseDTO expenseDTO : siteDTO.getSiteExpenseDTOs()) {
                if (CollectionUtils.isNotEmpty(expenseDTO.getTanCertificates())) {
                    // Each certificate kind is associated in its own call with a one-entry map, so
                    // an expense with both kinds triggers two association calls.
                    Map<DocumentType, List<Long>> expenseMap = new HashMap<DocumentType, List<Long>>();
                    expenseMap.put(DocumentType.TAN_CERTIFICATE,
                            expenseDTO.getTanCertificates().stream().map(dto -> dto.getId()).collect(Collectors.toList()));
                    // An expense type missing from the saved result is skipped, so its documents
                    // are neither linked nor returned. Expenses excluded by the role filter during
                    // saving are one way this can happen.
                    if(idVsExpense.containsKey(siteDTO.getCode() + expenseDTO.getExpenseType().name())){
                        documentUploadService.associateDocumentMetaData(EntityType.VENDOR_SITE_EXPENSE,
                                DocumentMetaData.getSiteExpenseIdentifier(vendor.getCode(), siteDTO.getCode(), expenseDTO.getExpenseType().name()), expenseMap);

                        idVsExpense.get(siteDTO.getCode() + expenseDTO.getExpenseType().name()).setTanCertificates(
                                expenseDTO.getTanCertificates());
                    }
                }
                if (CollectionUtils.isNotEmpty(expenseDTO.getTdsExemptionCertificates())) {
                    // Same flow as the TAN branch above, only for TDS exemption certificates.
                    Map<DocumentType, List<Long>> expenseMap = new EnumMap<>(DocumentType.class);
                    expenseMap.put(DocumentType.TDS_EXEMPTION_CERTIFICATE,
                            expenseDTO.getTdsExemptionCertificates().stream().map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
                    if(idVsExpense.containsKey(siteDTO.getCode() + expenseDTO.getExpenseType().name())){
                        documentUploadService.associateDocumentMetaData(EntityType.VENDOR_SITE_EXPENSE,
                                DocumentMetaData.getSiteExpenseIdentifier(vendor.getCode(), siteDTO.getCode(), expenseDTO.getExpenseType().name()), expenseMap);

                        idVsExpense.get(siteDTO.getCode() + expenseDTO.getExpenseType().name()).
                                setTdsExemptionCertificates(expenseDTO.getTdsExemptionCertificates());
                    }
                }
            }
        }
        log.info("done creating sites for {}, {}", vendor.getCode(), siteDTOs);
        return newSiteDTOS;
    }

    /**
     * Loads the newest ACTIVE version of the vendor by code, which may be null for a vendor never
     * activated. It then validates the sites against both versions and validates every spoc from
     * every expense in one call. Only after all validation passes does it write, with role
     * filtering switched on, and it converts the saved entities back to DTOs.
     */
    private List<SiteDTO> doCreateSites(List<SiteDTO> siteDTOs, Vendor vendor) {
        log.info("do creating sites for {}, {}", vendor.getCode(), siteDTOs);
        Vendor activeVendor = vendorRepository.findLatestVersionVendorByCodeAndStatus(vendor.getCode(), VendorStatus.ACTIVE.name());
        validateSites(siteDTOs, vendor, activeVendor);
        List<VendorSpocDTO> spocDTOS = new ArrayList<>();
        siteDTOs.forEach(dto -> dto.getSiteExpenseDTOs().forEach(expenseDTO -> spocDTOS.addAll(expenseDTO.getSiteSpocs())));
        vendorSpocService.validate(spocDTOS, true);
        return Lists.newArrayList(siteConverter.convertListFrom(
                createSitesWithoutValidations(siteDTOs, vendor, activeVendor, true)));
    }

    /**
     * A null or empty id collection returns a new empty list without querying the DAO.
     */
    @Override
    public List<SiteLiteDTO> getSiteLiteDTOForVendors(Collection<Long> vendorIds) {
        if (CollectionUtils.isNotEmpty(vendorIds))
            return siteDao.filterSitesByVendor(vendorIds);
        else
            return new ArrayList<>();
    }

    /**
     * Marks the site, both of its addresses and every expense inactive on the given instance and
     * returns that same instance. No save happens here; callers such as
     * createSitesWithoutValidations persist the change through their own saveAll.
     */
    @Override
    public Site deleteSite(Site site) {
        site.setActive(false);
        site.getBillingAddress().setActive(false);
        site.getMailingAddress().setActive(false);
        site.getSiteExpenses().forEach(this::deleteSiteExpense);
        return site;
    }

    /**
     * The tax detail is guarded because an expense may have none. Each spoc mapping is removed
     * through vendorSpocService before the expense itself is marked inactive.
     */
    private void deleteSiteExpense(SiteExpense siteExpense) {
        if (siteExpense.getSiteExpenseTaxDetail() != null) {
            siteExpense.getSiteExpenseTaxDetail().setActive(false);
        }
        siteExpense.getSiteSpocs().forEach(vendorSpocMapping -> vendorSpocService.deleteMapping(vendorSpocMapping));
        siteExpense.setActive(false);
    }

    /**
     * Makes the vendor's stored active sites match the request. Sites are matched by code:
     * matching sites are updated, new codes create sites, and stored sites absent from the request
     * are marked inactive. Within each requested site, expenses are reconciled the same way by
     * expense type. When requireRoleFiltering is true, only types the caller may edit are
     * considered. All touched sites, including deactivated ones, go to a single saveAll.
     */
    @Transactional
    @Override
    public List<Site> createSitesWithoutValidations(List<SiteDTO> siteDTOs, Vendor vendor, Vendor activeVendor,
                                                    Boolean requireRoleFiltering) {
        log.info("creating sites after validations for {}, {}", vendor.getCode(), siteDTOs);
        // Codes must exist before the maps below are built, because both are keyed by code;
        // generated codes are written into the DTOs themselves.
        siteDTOs.forEach(siteDTO -> {
            if (StringUtils.isBlank(siteDTO.getCode())) {
                createSiteCode(siteDTO, vendor);
            }
        });
        // Collectors.toMap throws IllegalStateException on a repeated key, so the request must not
        // contain two sites with the same code. validateSites enforces this on the doCreateSites
        // path.
        Map<String, SiteDTO> codeSiteDTOMap = siteDTOs.stream().collect(Collectors.toMap(SiteDTO::getCode, siteDTO -> siteDTO));
        // With no vendor there are no stored sites, so every requested site is treated as new.
        List<Site> sites = vendor != null ? siteRepository.findByVendorAndIsActiveIsTrue(vendor) : new ArrayList<>();
        Map<String, Site> codeSiteMap = sites.stream().collect(Collectors.toMap(Site::getCode, site -> site));
        for (Map.Entry<String, SiteDTO> dtoEntry : codeSiteDTOMap.entrySet()) {
            if (codeSiteMap.containsKey(dtoEntry.getKey())) {
                Site site = codeSiteMap.get(dtoEntry.getKey());
                updateSite(site, dtoEntry.getValue(), vendor);
            } else {
                // A new site is added both to the save list and to the code map. The expense loop
                // below looks sites up by code, and updateSite has just set the code to this
                // entry's key.
                Site site = new Site();
                updateSite(site, dtoEntry.getValue(), vendor);
                sites.add(site);
                codeSiteMap.putIfAbsent(site.getCode(), site);
            }
        }
        // The code map now also holds the new sites, but each of them has a DTO, so only stored
        // sites missing from the request are deactivated. They stay in the save list so their
        // inactive flag is written.
        for (Map.Entry<String, Site> mappingEntry : codeSiteMap.entrySet()) {
            if (!codeSiteDTOMap.containsKey(mappingEntry.getKey())) {
                deleteSite(mappingEntry.getValue());
            }
        }
        for (SiteDTO siteDTO : siteDTOs) {
            List<SiteExpenseDTO> siteExpenseDTOs = siteDTO.getSiteExpenseDTOs();
            // The same role predicate filters both the requested and the stored expenses. A type
            // the caller cannot edit is therefore neither updated nor deleted, even when the
            // request omits it. With filtering off, every type passes.
            Map<ExpenseType, SiteExpenseDTO> codeSiteExpenseDTOMap = siteExpenseDTOs.stream().filter(
                    siteExpenseDTO -> (!requireRoleFiltering || RoleUtils.validateRoleVendorSiteExpenseEdit(siteExpenseDTO.getExpenseType())))
                    .collect(Collectors.toMap(SiteExpenseDTO::getExpenseType, siteExpenseDTO -> siteExpenseDTO));
            Site site = codeSiteMap.get(siteDTO.getCode());
            Map<ExpenseType, SiteExpense> codeSiteExpenseMap;
            // A site built just above has no expense list yet, so there is nothing to reconcile
            // against.
            if (site.getSiteExpenses() == null) {
                codeSiteExpenseMap = new HashMap<>();
            } else {
                codeSiteExpenseMap = site.getSiteExpenses().stream().filter(
                        siteExpense -> (!requireRoleFiltering || RoleUtils.validateRoleVendorSiteExpenseEdit(siteExpense.getExpenseType())))
                        .collect(Collectors.toMap(SiteExpense::getExpenseType, siteExpense -> siteExpense));
            }
            for (Map.Entry<ExpenseType, SiteExpenseDTO> dtoEntry : codeSiteExpenseDTOMap.entrySet()) {
                SiteExpense siteExpense;
                if (codeSiteExpenseMap.containsKey(dtoEntry.getKey())) {
                    siteExpense = codeSiteExpenseMap.get(dtoEntry.getKey());
                } else {
                    // A new expense is attached to its site's expense collection, so it is part of
                    // the site graph handed to saveAll.
                    siteExpense = new SiteExpense();
                    codeSiteMap.get(siteDTO.getCode()).getSiteExpenses().add(siteExpense);
                    log.info("creating new site expense for {}, {}", vendor.getCode(), dtoEntry.getKey());
                }
                // Order matters here. The tax detail must exist before its back-reference is set,
                // and the upsert throws a VMSException if the payment identifier is not an active
                // payment of this vendor. Attributes and actions are then merged, the owner asset
                // id becomes the vendor id as a string, and spocs are created for this expense.
                siteExpense.setSite(codeSiteMap.get(siteDTO.getCode()));
                siteExpense.setExpenseType(dtoEntry.getValue().getExpenseType());
                siteExpense.setSiteExpenseTaxDetail(updateSiteExpenseTaxDetail(siteExpense.getSiteExpenseTaxDetail(), dtoEntry.getValue(), vendor));
                siteExpense.getSiteExpenseTaxDetail().setSiteExpense(siteExpense);
                siteExpense.setExpenseAttributes(updateSiteExpenseAttributes(siteExpense.getExpenseAttributes(), dtoEntry.getValue(), siteExpense));
                siteExpense.setActions(updateSiteExpenseActions(siteExpense, dtoEntry.getValue()));
                siteExpense.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
                vendorSpocService.doCreateExternalSpoc(dtoEntry.getValue().getSiteSpocs(), vendor, siteExpense);
            }
            // Stored expenses of permitted types that the request no longer lists are deactivated
            // together with their tax detail and spoc mappings.
            for (Map.Entry<ExpenseType, SiteExpense> mappingEntry : codeSiteExpenseMap.entrySet()) {
                if (!codeSiteExpenseDTOMap.containsKey(mappingEntry.getKey())) {
                    log.info("deleting site expense for {}, {}", mappingEntry.getValue(), vendor.getCode());
                    deleteSiteExpense(mappingEntry.getValue());
                }
            }
        }
        return siteRepository.saveAll(sites);
    }

    @Override
    @Transactional
    public List<ContractVendorDTO> getActiveVendorByCodeAndExpenseWithAllowServiceTrue(List<String> codes,
                                                                                       ExpenseType expenseType) {
        // The repository result is copied into a new ArrayList before it is returned.
        return new ArrayList<>(
                siteExpenseRepository.getVendorByCodeAndExpenseAndAllowServiceIsTrue(codes, expenseType));
    }

    /**
     * Copies the scalar fields and sets the vendor, then stamps BILLING and MAILING onto the
     * request's address DTOs, which mutates the caller's objects. It then hands the site's current
     * address to addressService.upsert together with the DTO and stores the returned entity. The
     * current address is null for a new Site.
     */
    private void updateSite(Site site, SiteDTO siteDTO, Vendor vendor) {
        site.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
        site.setName(siteDTO.getName());
        site.setCode(siteDTO.getCode());
        site.setGstin(siteDTO.getGstin());
        site.setVendor(vendor);
        siteDTO.getBilling().setAddressType(AddressType.BILLING);
        siteDTO.getMailing().setAddressType(AddressType.MAILING);
        site.setBillingAddress(addressService.upsert(site.getBillingAddress(), siteDTO.getBilling(), vendor.getId()));
        site.setMailingAddress(addressService.upsert(site.getMailingAddress(), siteDTO.getMailing(), vendor.getId()));
    }

    /**
     * Reuses the expense's tax detail or creates one. The TDS tax code is resolved by its code
     * string. The payment detail is looked up by payment identifier and vendor id, and a null id
     * aborts the whole save with a VMSException. getOne then supplies the entity for that id.
     */
    private SiteExpenseTaxDetail updateSiteExpenseTaxDetail(SiteExpenseTaxDetail siteExpenseTaxDetail, SiteExpenseDTO siteExpenseDTO, Vendor vendor) {
        SiteExpenseTaxDetailDTO siteExpenseTaxDetailDTO = siteExpenseDTO.getTaxDetails();
        if (siteExpenseTaxDetail == null) {
            siteExpenseTaxDetail = new SiteExpenseTaxDetail();
        }
        siteExpenseTaxDetail.setOwnerAssetId(CommonUtils.longToString(vendor.getId()));
        siteExpenseTaxDetail.setTdsTaxCode(tdsTaxCodeService.getByCode(siteExpenseTaxDetailDTO.getTdsTaxCode().getCode()));
        siteExpenseTaxDetail.setTanNumber(siteExpenseTaxDetailDTO.getTanNumber());
        Long paymentId = paymentDetailRepository.findIdOfActivePaymentByIdentifier(
                siteExpenseTaxDetailDTO.getPaymentDetail().getPaymentIdentifier(), vendor.getId());
        if (paymentId == null) {
            throw new VMSException("payment identifier does not exist");
        } else {
            siteExpenseTaxDetail.setPaymentDetail(paymentDetailRepository.getOne(paymentId));
        }
        return siteExpenseTaxDetail;
    }

    /**
     * Merges stored attributes with those derived from the request, matching them by attribute
     * key. For example, stored keys {A, B} and new keys {B, C} update B in place, create C with a
     * back-reference to the expense, and mark A inactive while keeping it in the returned list.
     * Only FUEL expenses produce new attributes, so for any other type every stored attribute is
     * deactivated.
     */
    private List<ExpenseAttribute> updateSiteExpenseAttributes(List<ExpenseAttribute> expenseAttributes, SiteExpenseDTO siteExpenseDTO, SiteExpense siteExpense) {
        if (null == expenseAttributes) {
            expenseAttributes = new ArrayList<>();
        }

        Map<String, ExpenseAttribute> currentAttributeMap = expenseAttributes.stream().collect(
                Collectors.toMap(ExpenseAttribute::getAttributeKey, expenseAttribute -> expenseAttribute));
        Map<String, ExpenseAttribute> newAttributeMap = new HashMap<>();

        ExpenseAttributesDTO expenseAttributesDTO =
                siteExpenseDTO.getExpenseAttributes();

        if (siteExpenseDTO.getExpenseType() == ExpenseType.FUEL) {
            FuelAttributesDTO fuelAttributesDTO =
                    (FuelAttributesDTO) expenseAttributesDTO;
            List<ExpenseAttribute> newFuelAttributes =
                    fuelAttributesConverter.convertTo(fuelAttributesDTO);
            // The converted list is merged only when the fuel DTO is non-null. Without it there
            // are no new attributes, and every stored attribute is deactivated below.
            if (fuelAttributesDTO != null) {
                newAttributeMap.putAll(newFuelAttributes.stream().collect(Collectors.toMap(ExpenseAttribute::getAttributeKey,
                        expenseAttribute -> expenseAttribute)));
            }
        }
        for (Map.Entry<String, ExpenseAttribute> entry : newAttributeMap.entrySet()) {
            ExpenseAttribute expenseAttribute;
            if (currentAttributeMap.containsKey(entry.getKey())) {
                expenseAttribute = currentAttributeMap.get(entry.getKey());
            } else {
                expenseAttribute = new ExpenseAttribute();
                expenseAttribute.setSiteExpense(siteExpense);
                expenseAttributes.add(expenseAttribute);
            }
            // Only name, value, display name and sequence are copied from the converted attribute
            // onto the kept or new entity.
            expenseAttribute.setName(entry.getValue().getName());
            expenseAttribute.setValue(entry.getValue().getValue());
            expenseAttribute.setDisplayName(entry.getValue().getDisplayName());
            expenseAttribute.setSequence(entry.getValue().getSequence());

        }
        // Deactivated attributes stay in the list, so the inactive flag is saved with the expense
        // rather than the row being removed.
        for (Map.Entry<String, ExpenseAttribute> entry : currentAttributeMap.entrySet()) {
            if (!newAttributeMap.containsKey(entry.getKey())) {
                ExpenseAttribute expenseAttribute = currentAttributeMap.get(entry.getKey());
                expenseAttribute.setActive(false);
            }

        }
        return expenseAttributes;
    }

    /**
     * Keeps the expense's existing actions object or creates one. When the request has no action
     * DTO, the existing flags are left untouched. Otherwise all three flags are overwritten as
     * given, including null values.
     */
    private SiteExpense.SiteExpenseActions updateSiteExpenseActions(SiteExpense siteExpense, SiteExpenseDTO siteExpenseDTO) {
        SiteExpense.SiteExpenseActions actions = siteExpense.getActions();
        if (actions == null) {
            actions = new SiteExpense.SiteExpenseActions();
        }
        if (siteExpenseDTO.getSiteExpenseActionDTO() != null) {
            actions.setAllowService(siteExpenseDTO.getSiteExpenseActionDTO()
                    .getAllowService());
            actions.setAllowPayment(siteExpenseDTO.getSiteExpenseActionDTO()
                    .getAllowPayment());
            actions.setAllowInvoiceCreation(siteExpenseDTO.getSiteExpenseActionDTO()
                    .getAllowInvoiceCreation());
        }
        return actions;
    }

    /**
     * Runs request-wide checks first, then checks against stored and active-version sites, then
     * per-site checks, and finally the cross-site card check. The first failure throws a
     * VMSException and stops everything, so nothing is written.
     */
    private void validateSites(List<SiteDTO> siteDTOs, Vendor vendor, Vendor activeVendor) {
        if (CollectionUtils.isEmpty(siteDTOs)) {
            throw new VMSException("Sites list cannot be empty");
        }

        // BooleanUtils.isTrue treats a null flag as false, so a vendor with an unset GST flag
        // needs no GSTIN.
        if (BooleanUtils.isTrue(vendor.getGstApplicable())) {
            siteDTOs.forEach(siteDTO -> {
                if (StringUtils.isBlank(siteDTO.getGstin())) {
                    throw new VMSException("GSTIN is mandatory if gst is applicable");
                }
            });
        }
        // Duplicate codes are detected by comparing a set against a list of the same codes. Names
        // and address keys are compared against the total site count, so two sites with null names
        // also count as duplicates.
        Set<String> siteCodes = new HashSet<>();
        List<String> siteCodeList = new ArrayList<>();
        Set<String> siteNames = new HashSet<>();
        List<String> siteGstin = new ArrayList<>();
        Set<String> siteAddress = new HashSet<>();
        siteDTOs.forEach(siteDTO -> {
            StringBuilder sb = new StringBuilder();
            Arrays.asList(siteDTO.getMailing(), siteDTO.getBilling()).forEach(addressDTO -> {
                sb.append(addressDTO.getPincode());
                sb.append(addressDTO.getAddressLine1());
                sb.append(addressDTO.getAddressLine2());
            });
            // Null codes are skipped, so any number of new sites without codes pass. Empty strings
            // are not skipped, so two sites with "" as code collide.
            if (siteDTO.getCode() != null) {
                siteCodes.add(siteDTO.getCode());
                siteCodeList.add(siteDTO.getCode());
            }
            siteNames.add(siteDTO.getName());
            siteAddress.add(sb.toString());
            // Null GSTINs are skipped, so many sites without a GSTIN are accepted while repeated
            // non-null GSTINs are rejected.
            if (siteDTO.getGstin() != null) {
                siteGstin.add(siteDTO.getGstin());
            }
        });

        if (siteCodes.size() != siteCodeList.size()) {
            throw new VMSException("Different sites cannot have same site codes");
        } else if (siteNames.size() != siteDTOs.size()) {
            throw new VMSException("Different sites cannot have same site names");
        } else if (siteAddress.size() != siteDTOs.size()) {
            throw new VMSException("Different sites cannot have same site address");
        } else if (siteGstin.size() != new HashSet<>(siteGstin).size()) {
            throw new VMSException("Different sites cannot have same GSTIN");
        }
        // Sites of the active version keyed by code; the map stays empty when there is no active
        // version or it has no active sites.
        Map<String, Site> activeVendorCodeSiteMap = new HashMap<>();
        if (activeVendor != null) {
            List<Site> activeVendorSites = siteRepository.findActiveSitesForVendor(activeVendor);
            if (!activeVendorSites.isEmpty()) {
                activeVendorCodeSiteMap = activeVendorSites.stream().collect(Collectors.toMap(Site::getCode, site -> site));
            }
        }
        Map<String, SiteDTO> codeSiteDTOMap = new HashMap<>();
        siteDTOs.forEach(siteDTO -> {
            if (StringUtils.isNotBlank(siteDTO.getCode())) {
                codeSiteDTOMap.put(siteDTO.getCode(), siteDTO);
            }
        });
        // These are the sites currently stored for the vendor being edited, as opposed to the
        // active version above.
        List<Site> sites = vendor != null ? siteRepository.findByVendorAndIsActiveIsTrue(vendor) : new ArrayList<>();
        Map<String, Site> codeSiteMap = sites.stream().collect(Collectors.toMap(Site::getCode, site -> site));
        // A stored site left out of the request may be dropped only if the active version lacks
        // it. For example, if the active version has site C1 and the draft omits C1, the call
        // fails with CANNOT_DELETE_UPDATE_ERROR_CODE.
        for (Map.Entry<String, Site> mappingEntry : codeSiteMap.entrySet()) {
            if (!codeSiteDTOMap.containsKey(mappingEntry.getKey()) && activeVendorCodeSiteMap.containsKey(mappingEntry.getKey())) {
                throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE, "Cannot delete site " + mappingEntry.getValue().getCode() + " present in active vendor");
            }
        }
        // The lambda below needs an effectively final variable, and activeVendorCodeSiteMap is
        // reassigned above.
        Map<String, Site> finalActiveVendorCodeSiteMap = activeVendorCodeSiteMap;
        siteDTOs.forEach(siteDTO -> {
            Site site = StringUtils.isNotBlank(siteDTO.getCode()) ? codeSiteMap.get(siteDTO.getCode()) : null;
            if (StringUtils.isNotBlank(siteDTO.getCode())) {
                // When VENDOR_CODE_REGEX finds a match in a supplied code, the first matched text
                // must equal the vendor's code. Codes with no match pass this check, and blank
                // codes skip it because they are generated later.
                Matcher matcher = Pattern.compile(Regex.VENDOR_CODE_REGEX).matcher(siteDTO.getCode());
                if (vendor != null && matcher.find() && !StringUtils.equals(vendor.getCode(), matcher.group(0))) {
                    throw new VMSException("Vendor code does not match for " + siteDTO.getCode());
                }
            }
            // Each site is checked against its stored counterpart and its active-version
            // counterpart of the same code; a blank code gets null for both.
            validateSite(siteDTO, site, StringUtils.isNotBlank(siteDTO.getCode()) ? finalActiveVendorCodeSiteMap.get(siteDTO.getCode()) : null);
        });
        // Card numbers are checked across sites only after every site passed its own checks, so
        // duplicates within one site are reported by validateSiteExpense first.
        validateVendorLevelAttributes(siteDTOs);
    }

    /**
     * Records, for each fuel card number, the index of the first site it appears in. Seeing the
     * same number again on a different site throws. For example, card K on site 0 and on site 1
     * fails, while null card entries and non-FUEL expenses are ignored.
     */
    private void validateVendorLevelAttributes(List<SiteDTO> siteDTOs) {
        Map<String, Integer> cardNumberToSiteIdxMap = new HashMap<>();
        Integer siteIdx = 0;
        while (siteIdx < siteDTOs.size()) {
            SiteDTO siteDTO = siteDTOs.get(siteIdx);
            for (SiteExpenseDTO siteExpenseDTO : siteDTO.getSiteExpenseDTOs()) {
                if (ExpenseType.FUEL.equals(siteExpenseDTO.getExpenseType())) {
                    FuelAttributesDTO fuelAttributesDTO = (FuelAttributesDTO) siteExpenseDTO.getExpenseAttributes();
                    if (null != fuelAttributesDTO && CollectionUtils.isNotEmpty(fuelAttributesDTO.getCardDetails())) {
                        for (FuelAttributesDTO.CardDetailsDTO cardDetailsDTO : fuelAttributesDTO.getCardDetails()) {
                            if (null != cardDetailsDTO) {
                                if (!cardNumberToSiteIdxMap.containsKey(cardDetailsDTO.getNumber())) {
                                    cardNumberToSiteIdxMap.put(cardDetailsDTO.getNumber(), siteIdx);
                                } else if (cardNumberToSiteIdxMap.get(cardDetailsDTO.getNumber()) != siteIdx) {
                                    throw new VMSException("Duplicate card number not allowed across Sites");
                                }
                            }
                        }
                    }
                }
            }
            ++siteIdx;
        }
    }

    private void validateSite(SiteDTO siteDTO, Site site, Site activeVendorSite) {
        if (siteDTO.getBilling().getAddressLine1() == null || siteDTO.getBilling().getPincode() == null ||
                siteDTO.getBilling().getCity() == null || siteDTO.getBilling().getState() == null ||
                siteDTO.getMailing().getAttention() == null) {
            throw new VMSException("Mandatory site details null for " + siteDTO.getCode());
        }
        if (activeVendorSite != null && !activeVendorSite.getBillingAddress().getState().equals(siteDTO.getBilling().getState())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                    String.format(Constants.NON_EDITABLE_FIELD_ERROR,Constants.BILLING_ADDRESS));
        }
        List<SiteExpenseDTO> siteExpenseDTOs = siteDTO.getSiteExpenseDTOs();
        Set<ExpenseType> expenseTypes = new HashSet<>();
        siteExpenseDTOs.forEach(siteExpenseDTO -> expenseTypes.add(siteExpenseDTO.getExpenseType()));
        if (expenseTypes.size() != siteExpenseDTOs.size()) {
            throw new VMSException("Duplicate expense type for " + siteDTO.getCode());
        }
        // Each expense is validated with the active version's vendor code, or null when the site
        // is not in the active version.
        if (siteExpenseDTOs.size() > 0) {
            siteExpenseDTOs.forEach(dto -> validateSiteExpense(dto, activeVendorSite != null ? activeVendorSite.getVendor().getCode() : null));
        }
        Map<ExpenseType, SiteExpense> codeSiteExpenseMap;
        if (site != null && site.getSiteExpenses() != null) {
            codeSiteExpenseMap = site.getSiteExpenses().stream()
                    .collect(Collectors.toMap(SiteExpense::getExpenseType, siteExpense -> siteExpense));
        } else {
            codeSiteExpenseMap = new HashMap<>();
        }
        // Expense types are already known to be unique here, so this toMap cannot meet a repeated
        // key.
        Map<ExpenseType, SiteExpenseDTO> codeSiteExpenseDTOMap = siteExpenseDTOs.stream()
                .collect(Collectors.toMap(SiteExpenseDTO::getExpenseType, siteExpenseDTO -> siteExpenseDTO));

        Set<ExpenseType> activeVendorSiteExpenseSet = new HashSet<>();
        if (activeVendorSite != null) {
            List<SiteExpense> activeVendorSiteExpenses = activeVendorSite.getSiteExpenses();
            activeVendorSiteExpenses.forEach(activeVendorSiteExpense -> activeVendorSiteExpenseSet.add(activeVendorSiteExpense.getExpenseType()));
        }
        if (activeVendorSite != null && !StringUtils.equals(activeVendorSite.getName(), siteDTO.getName())) {
            throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                    String.format(Constants.NON_EDITABLE_FIELD_ERROR,Constants.SITE_NAME));
        }
        // A stored expense missing from the request is rejected if the active version has its
        // type. Otherwise it is marked inactive right here, during validation, before
        // createSitesWithoutValidations runs.
        for (Map.Entry<ExpenseType, SiteExpense> mappingEntry : codeSiteExpenseMap.entrySet()) {
            if (!codeSiteExpenseDTOMap.containsKey(mappingEntry.getKey())) {
                if (activeVendorSiteExpenseSet.contains(mappingEntry.getKey())) {
                    throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
                            "Cannot delete site expense " + mappingEntry.getValue().getSite().getCode() + "|" +
                                    mappingEntry.getKey() + " present in active vendor.");
                } else {
                    deleteSiteExpense(mappingEntry.getValue());
                }
            }
        }
    }

    /**
     * For FUEL expenses with card details, card numbers must be unique within the expense and
     * every monthly limit must lie in 0 to 10^10 inclusive. A limit of 10000000000 passes, while
     * -1 and 10000000001 fail. The expense is also rejected whenever the repository query returns
     * any attributes for these card numbers. Every expense additionally needs at least one spoc, a
     * type, and a TDS tax code with a non-blank code.
     */
    private void validateSiteExpense(SiteExpenseDTO siteExpenseDTO, String vendorCode) {
        ExpenseAttributesDTO expenseAttributesDTO = siteExpenseDTO.getExpenseAttributes();
        if (null != expenseAttributesDTO && siteExpenseDTO.getExpenseType() == ExpenseType.FUEL) {
            FuelAttributesDTO fuelAttributesDTO = (FuelAttributesDTO) expenseAttributesDTO;
            if (!CollectionUtils.isEmpty(fuelAttributesDTO.getCardDetails())) {

                Set<String> cardNumbers = fuelAttributesDTO.getCardDetails().stream().map(
                        FuelAttributesDTO.CardDetailsDTO::getNumber).collect(Collectors.toSet());
                // A set smaller than the list means at least one card number repeats; for example,
                // cards [K, K, L] give a set of two.
                if (cardNumbers.size() < fuelAttributesDTO.getCardDetails().size()) {
                    throw new VMSException("Card number cannot be same for a Site");
                }
                fuelAttributesDTO.getCardDetails().forEach(cardDetailsDTO -> {
                    if (!(cardDetailsDTO.getMonthlyLimit().compareTo(BigDecimal.ZERO) >= 0 &&
                            cardDetailsDTO.getMonthlyLimit().compareTo(BigDecimal.TEN.pow(10)) <= 0)) {
                        throw new VMSException("Card monthly limit is not valid");
                    }
                });
                // The query receives the active version's vendor code, the card-number attribute
                // name and the card numbers. Any row it returns rejects the expense.
                if (CollectionUtils.isNotEmpty(expenseAttributeRepository.findAttributesForDifferentNonDiscardedVendorsFromNameAndValues(
                        vendorCode, FuelAttributeConstants.CARD_NUMBER.getAttributeName(), cardNumbers))) {
                    throw new VMSException("Card number cannot be duplicate across vendors.");
                }
            }
        }

        SiteExpenseTaxDetailDTO siteExpenseTaxDetailDTO = siteExpenseDTO.getTaxDetails();
        if (CollectionUtils.isEmpty(siteExpenseDTO.getSiteSpocs()) ||
                siteExpenseDTO.getExpenseType() == null ||
                siteExpenseTaxDetailDTO.getTdsTaxCode() == null ||
                StringUtils.isBlank(siteExpenseTaxDetailDTO.getTdsTaxCode().getCode())) {
            throw new VMSException("Invalid site expense tax details ");
        }
    }

    @Override
    public StateExpenseRatesDTO getStateExpenseRatesFromState(String state, ExpenseType expenseType) {
        // A null state or type, or no stored rate, yields an empty DTO rather than null.
        if (state != null && expenseType != null) {
            StateExpenseRates stateExpenseRates
                    = stateExpenseRatesRepository.findByStateAndExpenseType(state, expenseType);
            if (stateExpenseRates != null) {
                return stateExpenseRatesConverter.convertFrom(stateExpenseRates);
            }
        }
        return new StateExpenseRatesDTO();
    }

    /**
     * Indexes the active vendor's sites by code and their expenses by code and then type. For each
     * entry, a caller without the controls role for that type gets the current flags back
     * unchanged. A site or type that is not found throws. Otherwise the expense's actions are
     * replaced by a fresh object holding the entry's three flags, so a null flag in the request
     * becomes null. Results keep input order, and no save call is made here.
     */
    @Override
    @Transactional
    public List<SiteLiteDTO> updateSiteControls(Vendor activeVendor, List<SiteLiteDTO> siteLiteDTOs) {
        Map<String, Map<ExpenseType, SiteExpense>> siteExpenseMap = new HashMap<>();
        Map<String, Site> siteMap = new HashMap<>();
        activeVendor.getSites().forEach(site -> {
            siteMap.put(site.getCode(), site);
            site.getSiteExpenses().forEach(siteExpense -> {
                siteExpenseMap.computeIfAbsent(site.getCode(), key -> new HashMap<>())
                        .put(siteExpense.getExpenseType(), siteExpense);
            });
        });

        siteLiteDTOs = siteLiteDTOs.stream().map(siteLiteDTO -> {
            String siteCode = siteLiteDTO.getCode();
            ExpenseType expenseType = siteLiteDTO.getExpenseType();
            if (!RoleUtils.validateRoleVendorSiteExpenseControls(siteLiteDTO.getExpenseType())) {
                return convertFromSiteExpense(siteExpenseMap.get(siteCode).get(expenseType), siteMap.get(siteCode));
            } else if(!siteExpenseMap.containsKey(siteCode) || !siteExpenseMap.get(siteCode).containsKey(expenseType)) {
                throw new VMSException("Site with given code " + siteCode + " and expense type " + expenseType + " not found for vendor " + activeVendor.getCode());
            } else {
                SiteExpense.SiteExpenseActions actions = new SiteExpense.SiteExpenseActions();
                actions.setAllowInvoiceCreation(siteLiteDTO.getAllowInvoiceCreation());
                actions.setAllowPayment(siteLiteDTO.getAllowPayment());
                actions.setAllowService(siteLiteDTO.getAllowService());
                siteExpenseMap.get(siteCode).get(expenseType).setActions(actions);
                return convertFromSiteExpense(siteExpenseMap.get(siteCode).get(expenseType), siteMap.get(siteCode));
            }
        }).collect(Collectors.toList());
        return siteLiteDTOs;
    }

    @Override
    public List<SiteLiteDTO> getSiteControls(List<String> siteCodes, VendorStatus status) {
        // The DAO is always queried with VendorStatus.ACTIVE, whatever status is passed in.
        return siteDao.getSiteExpenseActionBySiteCodes(siteCodes, VendorStatus.ACTIVE);
    }

    /**
     * Combines the expense's three action flags with the site's code, name and vendor id into a
     * lite DTO.
     */
    private SiteLiteDTO convertFromSiteExpense(SiteExpense siteExpense, Site site) {
        return SiteLiteDTO.builder()
                .allowInvoiceCreation(siteExpense.getActions().getAllowInvoiceCreation())
                .allowPayment(siteExpense.getActions().getAllowPayment())
                .allowService(siteExpense.getActions().getAllowService())
                .code(site.getCode())
                .expenseType(siteExpense.getExpenseType())
                .name(site.getName())
                .vendorId(site.getVendorId())
                .build();
    }

    /**
     * Looks up the GSTIN's registered details for address lines and pin code, then resolves the
     * pin code through the meta store to fill city (district name), state and state display name.
     * A null pin code throws before the meta store is called.
     */
    @Override
    public AddressDTO getAddressForGSTIN(String gstin) {
        GSTINInfoDTO gstinInfoDTO = gstinInfoService.getInfoFromGSTIN(gstin);
        String pinCode = gstinInfoDTO.getDetails().getPinCode();
        if (pinCode == null) {
            throw new VMSException("Cannot return address details for null pin code");
        }
        PincodeDTO pincodeDTO = metaStoreService.fetchPincode(pinCode);

        return AddressDTO.builder().
                addressLine1(gstinInfoDTO.getDetails().getAddress1())
                .addressLine2(gstinInfoDTO.getDetails().getAddress2())
                .pincode(gstinInfoDTO.getDetails().getPinCode())
                .city(pincodeDTO.getDistrictName())
                .state(pincodeDTO.getStateName())
                .stateDisplayName(pincodeDTO.getStateDisplayName())
                .build();
    }

    @Override
    public List<VendorSitePatternDTO> getSitesByPattern(String pattern, ExpenseType expenseType) {
        // The pattern is wrapped in % on both sides, so "AB" is sent as "%AB%" to search inside
        // site codes.
        List<VendorSiteSearchDTO> vendorSiteSearchDTOS = siteExpenseRepository.getSitesByCodeAndExpense("%" + pattern + "%", expenseType);
        if (vendorSiteSearchDTOS.size() == 0) {
            return new ArrayList<>();
        }
        Map<String, List<VendorSiteSearchDTO>> sitesByVendorCode = vendorSiteSearchDTOS.stream().
                collect(Collectors.groupingBy(VendorSiteSearchDTO::getVendorCode));
        return convert(sitesByVendorCode);

    }

    /**
     * Builds one entry per vendor code, taking the vendor code and name from the group's first
     * row. groupingBy only creates non-empty lists, so get(0) always exists. The output order
     * follows HashMap iteration, not the order of the query rows.
     */
    private List<VendorSitePatternDTO> convert(Map<String, List<VendorSiteSearchDTO>> map) {
        List<VendorSitePatternDTO> response = new ArrayList<>();
        map.forEach((key, value) -> {
            response.add(
                    VendorSitePatternDTO.builder().
                            vendorCode(value.get(0).getVendorCode()).
                            vendorName(value.get(0).getVendorName()).
                            vendorSiteSearchDTOList(value).
                            build());
        });
        return response;
    }

    @Override
    public List<VendorSiteSearchDTO> getSitesByCode(String code, ExpenseType expenseType, Boolean allowServiceCheck) {
        // Only a true flag selects the query that also checks services; null and false both use
        // the plain exact-code query.
        return BooleanUtils.isTrue(allowServiceCheck) ?
                siteExpenseRepository.getSitesByExactCodeAndExpenseWithServices(code, expenseType) :
                siteExpenseRepository.getSitesByExactCodeAndExpense(code, expenseType);
    }

    /**
     * Builds the prefix from the vendor code, a hyphen, Constants.SITE_CODE_PREFIX and the billing
     * state's short code. It then appends the next sequence for that prefix, zero-padded to at
     * least two digits. For vendor V1, state code KA and sequence 7 this gives "V1-", then the
     * prefix constant, then "KA07"; sequence 123 gives "KA123". Numbering therefore runs
     * separately per vendor and billing state.
     */
    private void createSiteCode(SiteDTO siteDTO, Vendor vendor) {
        String stateCode = cacheFactory.getStateFromCode(siteDTO.getBilling().getState()).getCode();
        String siteCodePrefix = String.format("%s-%s%s", vendor.getCode(),Constants.SITE_CODE_PREFIX, stateCode);
        int sequence = sequenceDao.getAndUpdateNextSequence(VMSEntityType.SITE, siteCodePrefix);
        siteDTO.setCode(String.format("%s%02d", siteCodePrefix, sequence));
    }

    @Override
    @Transactional
    public AddressDTO getBillingAddress(String code) {
        // Converts the billing address of the active site with this code.
        Site site = siteRepository.findByCodeAndIsActiveIsTrue(code);
        return addressConverter.convertFrom(site.getBillingAddress());
    }

    @Override
    @Transactional
    public List<String> getVendorEmails(ExpenseType expenseType, String siteCode) {
        // Returns the emails of the spocs mapped to the first expense of the given type on the
        // active site. A missing site or expense yields an empty list instead of an error.
        Site site = siteRepository.findByCodeAndIsActiveIsTrue(siteCode);
        if (site == null) {
            return new ArrayList<>();
        }
        SiteExpense siteExpense = site.getSiteExpenses().stream().filter(expense -> expense.getExpenseType().
                equals(expenseType)).findFirst().orElse(null);
        if (siteExpense == null) {
            return new ArrayList<>();
        }
        return siteExpense.getSiteSpocs().stream().map(VendorSpocMapping::getSpoc).map(SpocDetails::getEmail).collect(Collectors.toList());
    }

    /**
     * Loads attribute rows for the given sites and keeps only card-number and monthly-limit rows.
     * It groups them by site expense id and turns each group into one card-details DTO. The
     * expense type is not used to filter; it is only stamped onto each result. Any exception is
     * logged with its full stack trace and rethrown as a generic VMSException.
     */
    @Override
    public List<SiteExpenseCardDetailsDTO> getSiteExpenseCardDetails(List<String> siteCodes, ExpenseType expenseType) {
        List<SiteExpenseCardDetailsDTO> cardDetailsDTOS = new ArrayList<>();
        try {
            List<SiteCardDetailHelperDTO> helperDTOS = expenseAttributeRepository.findByNameAndSiteCode(siteCodes);
            if (CollectionUtils.isEmpty(helperDTOS)) return cardDetailsDTOS;
            helperDTOS = helperDTOS.stream().filter(dto ->
                    FuelAttributeConstants.CARD_NUMBER.
                            getAttributeName().equals(dto.getName()) ||
                            FuelAttributeConstants.CARD_MONTHLY_LIMIT.getAttributeName().
                                    equals(dto.getName())).collect(Collectors.toList());
            // computeIfAbsent creates a group only when adding its first row, so every group
            // passed to convert is non-empty.
            Map<Long, List<SiteCardDetailHelperDTO>> siteExpenseVsAttribute = new HashMap<>();
            helperDTOS.forEach(dto -> {
                siteExpenseVsAttribute.computeIfAbsent(dto.getSiteExpenseId(), key -> new ArrayList<>()).add(dto);
            });

            for (Map.Entry<Long, List<SiteCardDetailHelperDTO>> entry : siteExpenseVsAttribute.entrySet()) {
                cardDetailsDTOS.add(convert(entry.getValue(), expenseType));
            }
            return cardDetailsDTOS;
        } catch (Exception e) {
            log.error("error while getting card details for sites: {}, error: {}", siteCodes,
                    ExceptionUtils.getFullStackTrace(e));
            throw new VMSException("error while getting card details for sites");
        }
    }

    /**
     * Pairs card numbers with monthly limits through their shared sequence number. For example, a
     * number row with sequence 1 and value K1 plus a limit row with sequence 1 and value 5000 give
     * card K1 with limit 5000. Rows whose name is not the card-number name, compared
     * case-insensitively, are treated as limit rows. The site code comes from the first row, so
     * the list must not be empty.
     */
    public SiteExpenseCardDetailsDTO convert(List<SiteCardDetailHelperDTO> helperDTOS, ExpenseType expenseType) {
        SiteExpenseCardDetailsDTO cardDetailsDTO = new SiteExpenseCardDetailsDTO();
        FuelAttributesDTO fuelAttributesDTO = new FuelAttributesDTO();
        fuelAttributesDTO.setCardDetails(new ArrayList<>());
        Map<Integer, SiteCardDetailHelperDTO> cardNumberMap = new HashMap<>();
        Map<Integer, SiteCardDetailHelperDTO> cardLimitMap = new HashMap<>();
        helperDTOS.forEach(dto -> {
            if (FuelAttributeConstants.CARD_NUMBER.
                    getAttributeName().equalsIgnoreCase(dto.getName())) {
                cardNumberMap.put(dto.getSequence(), dto);
            } else {
                cardLimitMap.put(dto.getSequence(), dto);
            }
        });
        for (Map.Entry<Integer, SiteCardDetailHelperDTO> entry : cardNumberMap.entrySet()) {
            FuelAttributesDTO.CardDetailsDTO detailsDTO = new FuelAttributesDTO.CardDetailsDTO();
            detailsDTO.setNumber(entry.getValue().getValue());
            // The limit text is parsed with new BigDecimal(String), so a value such as "5000.50"
            // keeps its scale.
            detailsDTO.setMonthlyLimit(new BigDecimal(cardLimitMap.get(entry.getKey()).getValue()));
            fuelAttributesDTO.getCardDetails().add(detailsDTO);
        }
        cardDetailsDTO.setFuelAttributesDTO(fuelAttributesDTO);
        cardDetailsDTO.setSiteCode(helperDTOS.get(0).getSiteCode());
        cardDetailsDTO.setExpenseType(expenseType);
        return cardDetailsDTO;
    }

    @Override
    @Transactional
    public SiteDTO getSiteDetails(String siteCode) {
        // Only active sites are found; a missing code raises a VMSException that names the code.
        Site site = siteRepository.findByCodeAndIsActiveIsTrue(siteCode);
        if (site == null) {
            throw new VMSException("No site found for code[" + siteCode + "]");
        }
        return siteConverter.convertFrom(site);
    }

    @Override
    public List<String> getValidSiteCodesForInvoiceCreation(ExpenseType expenseType, Set<String> siteCodes) {
        // Returns whatever subset of the given codes the repository query accepts for this expense
        // type.
        return siteExpenseRepository.getSiteCodeByCodeInAndExpenseIsAndAllowInvoicingIsTrue(siteCodes, expenseType);
    }

    @Override
    @Transactional
    public Map<String, String> getSiteStateByCode(List<String> codes) {
        // Maps each active site's code to its billing state; toMap throws if the repository
        // returns two sites with the same code.
        return siteRepository.findByCodeInAndIsActiveIsTrue(codes).stream().collect(Collectors
                .toMap(Site::getCode, site -> site.getBillingAddress().getState()));
    }

    @Override
    public Set<String> getVendorCodeBySiteCode(List<String> siteCodes) {
        // Delegates to the repository, which returns the vendor codes as a set.
        return siteRepository.findVendorCodeBySiteCode(siteCodes);
    }

    @Override
    public List<VendorSiteSearchDTO> getVendorAndSiteByCode(List<String> siteCodes) {
        return siteRepository.getSiteAndVendorBySiteCode(siteCodes);
    }

    @Override
    @Transactional
    public PaginatedResponse<RFQVendorResponseDTO> getRfqVendor(RFQVendorRequestDTO rfqVendorDTO,
            int page, int size) {
        // The count runs first, and a count of zero returns an empty page without running the
        // filter query. The page and size are echoed back either way.
        Long count = siteDao.countFilterRfqVendors(rfqVendorDTO);
        if (count == 0) {
            return new PaginatedResponse<>(new ArrayList<>(), 0L, page, size);
        }
        List<RFQVendorResponseDTO> vendorDTOS =  siteDao.filterRfqVendors(rfqVendorDTO, page, size);
        return new PaginatedResponse<>(vendorDTOS, count, page, size);
    }

    /**
     * @return Map containing site codes as keys and their corresponding gstin as values
     */
    private Map<String, String> getGSTINbySiteCodes(Set<String> siteCodes) {
        // A custom collector with HashMap::put is used because Collectors.toMap throws on null
        // values, and a site may have no GSTIN. Sites without a GSTIN therefore map to null
        // instead of failing.
        final Map<String, String> gstinMap = siteRepository.findByCodeInAndIsActiveIsTrue(siteCodes)
                .stream().collect(
                        HashMap::new, (hashMap, site) -> hashMap.put(site.getCode(), site.getGstin()),
                        HashMap::putAll);
        // Sets.difference returns a view of the requested codes that had no active site. If any
        // exist, the call fails and lists them joined by commas.
        Set<String> invalidSiteCodes = Sets.difference(siteCodes, gstinMap.keySet());
        if (CollectionUtils.isNotEmpty(invalidSiteCodes)) {
            throw new VMSException("Invalid site codes: " + StringUtils.join(invalidSiteCodes, ","));
        }
        return gstinMap;
    }


    @Override
    public Map<String, String> getGstinMap(Set<String> addressCodes) {        // Map containing siteCode as key and its corresponding address code
        // Each address code is reduced to its site code. toMap throws if two address codes reduce
        // to the same site code.
        Map<String, String> siteCodetoAddressCodeMap = addressCodes.stream().collect(
                Collectors.toMap(CommonUtils::getSiteCodeByAddressIdentifier, Function.identity()));
        Map<String, String> gstinMap = getGSTINbySiteCodes(siteCodetoAddressCodeMap.keySet());

        // Re-keys the site-to-GSTIN map by the original address code. For example, address code A1
        // on site S1 with GSTIN G yields A1 mapped to G. The same null-tolerant collector keeps
        // sites without a GSTIN.
        return gstinMap.entrySet().stream().collect(
                HashMap::new, (hashMap, siteCodeMapEntry) -> hashMap.put(siteCodetoAddressCodeMap.get(siteCodeMapEntry.getKey()),
                        siteCodeMapEntry.getValue()),
                HashMap::putAll);
    }
}
