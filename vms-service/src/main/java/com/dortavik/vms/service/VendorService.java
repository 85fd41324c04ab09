/*
 * Declares the vendor operations of the service layer. They cover reading and upserting basic
 * details, looking up drafts and active vendors, changing status, cloning or merging an active
 * vendor with a drafted one, and moving or discarding documents and remarks. They also cover
 * pattern searches on parent and vendor codes, audit and action logs, site controls, spocs, sites,
 * payment details, and address lookups by expense type. A few methods return the Vendor entity,
 * while most return DTOs or the finance module's Response and PaginatedResponse wrappers. Vendors
 * are addressed by numeric id in some methods and by string vendor code in others.
 */
package com.dortavik.vms.service;

import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.ParentDTO;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.dtos.SiteDTO;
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
import com.dortavik.vms.dtos.audit.AuditTrail;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface VendorService {

  List<EntityActionLedgerDTO> getActionLogs(String code);

  VendorBasicDetailsDTO getDraftedVendor(String vendorDraftCode, Boolean createIfNotExists);

  VendorBasicDetailsDTO getVendorBasicDetailsDTObyId(Long id, VendorStatus status);

  /**
   * Returns the Vendor entity rather than a DTO, and uses the active vendor's code as the key for
   * finding its latest draft.
   */
  Vendor getLatestDraftedVendor(String activeVendorCode);

  Vendor getActiveVendorByCode(String vendorCode);

  /**
   * Returns only the id of the active vendor with this code, for callers that need just the key
   * and not the entity.
   */
  Long getActiveVendorIdByCode(String vendorCode);

  VendorBasicDetailsDTO upsertVendorBasicDetails(VendorBasicDetailsDTO vendorBasicDetailsDTO);

  /**
   * rejectedReason is recorded when a pending vendor is sent back to draft. authorizationRequired
   * false lets an unapproved move to MERGED through (the internal auto-merge), and
   * validateVendorCode checks that activeVendorCode is the code of draftedVendorId.
   */
  VendorDTO changeStatus(String activeVendorCode, Long draftedVendorId, VendorStatus targetStatus,
      String rejectedReason, Boolean authorizationRequired, Boolean validateVendorCode);

  /**
   * Takes the active vendor as an entity but the drafted vendor as a DTO, and returns an entity.
   */
  Vendor cloneOrMergeVendor(Vendor activeVendor, VendorDTO draftedVendorDTO);

  /**
   * The boxed page and size are passed alongside the filter, and the result wraps one page of lite
   * vendor DTOs.
   */
  PaginatedResponse<VendorLiteDTO> getVendorLiteDTOsByFilter(VendorFilterDTO vendorFilterDTO,
      Integer page, Integer size);

  VendorDTO getVendorDTOById(Long vendorId);

  /**
   * This method and moveRemarksFromDraftToActive both take the active vendor's DTO as the
   * destination.
   */
  void moveDocumentsFromDraftToActive(VendorDTO activeVendorDTO);

  void moveRemarksFromDraftToActive(VendorDTO activeVendorDTO);

  void discardDocuments(VendorDTO vendorDTO);

  ParentDTO createParentCode(ParentDTO parentDTO);

  List<ParentDTO> searchParentCodeByPattern(String pattern);

  Set<VendorSearchDTO> searchVendorCodeByPattern(String pattern);

  Set<VendorSearchDTO> searchActiveVendorCodeByPattern(String pattern);

  Set<VendorSearchIdDTO> searchActiveVendorCodeWithIdByPattern(String pattern);

  void setDocuments(VendorBasicDetailsDTO vendorBasicDetailsDTO, VendorStatus status);

  /**
   * Receives both the old and the new basic details DTOs, so it sees both sides of the change.
   */
  void associateDocuments(VendorBasicDetailsDTO oldVendorBasicDetailsDTO, VendorBasicDetailsDTO newVendorBasicDetailsDTO);

  /**
   * The audit trail is keyed by the vendor id and returned one page (1-based pageNumber) at a time.
   */
  Response<AuditTrail> getAuditLogs(Long vendorId, Integer pageNumber, Integer pageSize);

  List<SiteLiteDTO> updateSiteControls(String vendorCode, List<SiteLiteDTO> controls);

  /**
   * Wraps its list in Response, unlike updateSiteControls, which returns the list bare.
   */
  Response<List<SiteLiteDTO>> getSiteControls(List<String> siteCodes);

  boolean checkVendorCodeExists(String vendorCode);

  /**
   * Each of the three create methods takes a list of DTOs plus the vendor code they belong to, and
   * returns a list of the same DTO type.
   */
  List<VendorSpocDTO> createVendorSpoc(List<VendorSpocDTO> vendorSpocDTOS, String vendorCode);

  List<SiteDTO> createSites(List<SiteDTO> siteDTOs, String vendorCode);

  List<PaymentDetailDTO> createPaymentDetails(List<PaymentDetailDTO> paymentDetailDTOs, String vendorCode);

  /**
   * Returns whether the document with the given file hash in draft S3 storage was deleted.
   */
  Boolean deleteVMSSupportingDocumentFromDraftS3(String fileHash);

  Map<String, AddressDTO> getSiteAddresses(String siteCode);

  /**
   * This method and the next both return lists of state addresses grouped under string keys. One
   * filters by the ExpenseType enum, the other by an expense component string.
   */
  Map<String, List<VendorStateAddressDTO>> getAddressByVendorAndExpenseType(ExpenseType expenseType, String externalVendorCode);

  Map<String, List<VendorStateAddressDTO>> getAddressByVendorAndExpenseComponent(String externalVendorCode, String expenseComponent);

  VendorStateAddressDTO getAddressByAddressIdentifier(ExpenseType expenseType, String addressIdentifier);

  List<VendorAddressIdentifierDTO> getAddressIdentifiers(ExpenseType expenseType, List<VendorAddressIdentifierDTO> vendorAddressIdentifierDTOS);

  VendorDTO getVendorDetails(String externalVendorCode);

  List<String> getValidAddressCodesForInvoicingByAddressIdentifier(ExpenseType expenseType, List<String> addressIdentifiers);

  PaymentDetailDTO getPaymentDetailsByVendorAddressCode(String vendorAddressCode, ExpenseType expenseType);

  /**
   * Unlike getPaymentDetailsByVendorAddressCode, this method takes the expense type as a String
   * rather than the ExpenseType enum.
   */
  PaymentDetailDTO getPaymentDetailsByPaymentCode(String paymentCode, String expenseType);

  List<VendorBasicDetailsDTO> getVendorBasicDetailsDTObyCodes(List<String> vendorCodes);

  List<SiteSpocDetailDTO> getSiteSpocDetails(ExpenseType expenseType, List<String> siteCodes);

  void createSettingForActiveVendor(String activeVendorCode);
}
