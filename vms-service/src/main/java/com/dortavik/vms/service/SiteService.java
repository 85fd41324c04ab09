/*
 * Contract for vendor sites: reading and creating sites, site controls, state expense rates,
 * addresses and GSTIN lookups, searches for sites and vendors by code or pattern, paged RFQ
 * vendors, and maps from site code to state or from address code to GSTIN. Creation has a
 * validated form that returns DTOs and an unvalidated form that returns entities. The unvalidated
 * form also takes the active vendor and a role-filtering flag.
 */
package com.dortavik.vms.service;

import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.ContractVendorDTO;
import com.dortavik.vms.dtos.RFQVendorRequestDTO;
import com.dortavik.vms.dtos.RFQVendorResponseDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteExpenseCardDetailsDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.dtos.StateExpenseRatesDTO;
import com.dortavik.vms.dtos.VendorSitePatternDTO;
import com.dortavik.vms.dtos.VendorSiteSearchDTO;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface SiteService {

  List<SiteDTO> getSitesForVendorId(Long vendorId, VendorStatus status);

  /**
   * Validation is skipped. When requireRoleFiltering is true, expense types the caller may not
   * edit are left untouched.
   */
  List<Site> createSitesWithoutValidations(
      List<SiteDTO> siteDTOs,
      Vendor vendor,
      Vendor activeVendor, Boolean requireRoleFiltering);

  /**
   * Validated counterpart of createSitesWithoutValidations; it returns DTOs instead of entities.
   */
  List<SiteDTO> createSites(List<SiteDTO> sites, Vendor vendor);

  /**
   * Reads lightweight site data for many vendor ids in one call.
   */
  List<SiteLiteDTO> getSiteLiteDTOForVendors(Collection<Long>  vendorIds);

  StateExpenseRatesDTO getStateExpenseRatesFromState(String state, ExpenseType expenseType);

  AddressDTO getAddressForGSTIN(String gstin);

  List<SiteLiteDTO> updateSiteControls(Vendor vendor, List<SiteLiteDTO> siteControls);

  List<SiteLiteDTO> getSiteControls(List<String> siteCodes, VendorStatus status);

  Site deleteSite(Site site);

  List<ContractVendorDTO> getActiveVendorByCodeAndExpenseWithAllowServiceTrue(
      List<String> vendorCodes, ExpenseType expenseType);

  List<VendorSitePatternDTO> getSitesByPattern(String searchSite, ExpenseType expenseType);

  List<VendorSiteSearchDTO> getSitesByCode(String site, ExpenseType expenseType, Boolean allowServiceCheck);

  AddressDTO getBillingAddress(String site);

  /**
   * Declared with a raw List, so this signature fixes no element type.
   */
  List getVendorEmails(ExpenseType expenseType, String site);

  List<SiteExpenseCardDetailsDTO> getSiteExpenseCardDetails(List<String> siteCodes,
      ExpenseType expenseType);

  SiteDTO getSiteDetails(String siteCode);

  List<String> getValidSiteCodesForInvoiceCreation(ExpenseType expenseType, Set<String> sites);

  /**
   * The result maps a site code to its state, and getGstinMap maps an address code to its site's
   * GSTIN.
   */
  Map<String, String> getSiteStateByCode(List<String> siteCodes);

  /**
   * As a Set, the result holds a vendor code only once even when it serves several of the given
   * sites.
   */
  Set<String> getVendorCodeBySiteCode(List<String> siteCodes);

  List<VendorSiteSearchDTO> getVendorAndSiteByCode(List<String> siteCodes);

  /**
   * Page and size slice the RFQ vendor results for the request.
   */
  PaginatedResponse<RFQVendorResponseDTO> getRfqVendor(RFQVendorRequestDTO request, int page, int size);

  /**
   * Keyed by address code rather than site code, unlike getSiteStateByCode.
   */
  Map<String, String> getGstinMap(Set<String> addressCodes);
}
