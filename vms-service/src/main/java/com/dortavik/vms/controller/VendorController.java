/*
 * Serves HTTP endpoints under /vendor for parent codes, vendor search, SPOCs, sites, payment and
 * bank details, addresses, audit and activity logs, and vendor creation, handing every request to
 * one of the four injected services. Most handlers wrap the service result in a new Response. A
 * few hand back the Response or PaginatedResponse the service builds itself: audit logs, filter,
 * site controls and the RFQ list. Some endpoints require a role through @PreAuthorize and others
 * have no method-level check. The controller keeps no state beyond its injected services; only the
 * by-code site and payment lookups, the address lookup and vendor creation make more than one
 * service call per request.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.BankInfoDTO;
import com.dortavik.vms.dtos.ContractVendorDTO;
import com.dortavik.vms.dtos.ParentDTO;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.dtos.RFQVendorRequestDTO;
import com.dortavik.vms.dtos.RFQVendorResponseDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteExpenseCardDetailsDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.dtos.SiteSpocDetailDTO;
import com.dortavik.vms.dtos.StateExpenseRatesDTO;
import com.dortavik.vms.dtos.VendorAddressIdentifierDTO;
import com.dortavik.vms.dtos.VendorBasicDetailsDTO;
import com.dortavik.vms.dtos.VendorDTO;
import com.dortavik.vms.dtos.VendorFilterDTO;
import com.dortavik.vms.dtos.VendorLiteDTO;
import com.dortavik.vms.dtos.VendorSearchDTO;
import com.dortavik.vms.dtos.VendorSearchIdDTO;
import com.dortavik.vms.dtos.VendorSitePatternDTO;
import com.dortavik.vms.dtos.VendorSiteSearchDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.dtos.VendorStateAddressDTO;
import com.dortavik.vms.dtos.audit.AuditTrail;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.service.PaymentDetailService;
import com.dortavik.vms.service.SiteService;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.service.VendorSpocService;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/vendor")
public class VendorController {

  private static final String AUTHORIZATION_KEY = "Authorization";

  /**
   * Handles parent codes, vendor code search, basic details, audit and action logs, site controls,
   * addresses and SPOC details, so most endpoints depend on this service.
   */
  @Autowired
  private VendorService vendorService;

  /**
   * Serves site lookups by vendor, code or pattern, as well as GSTIN addresses, state tax rates,
   * vendor emails, card details and the RFQ listing.
   */
  @Autowired
  private SiteService siteService;

  /**
   * Supplies payment details per vendor, the full bank list and IFSC-to-bank-name resolution.
   */
  @Autowired
  private PaymentDetailService paymentDetailService;

  /**
   * Supplies SPOC lists, either by vendor id or by vendor code with an optional expense-type
   * filter.
   */
  @Autowired
  private VendorSpocService vendorSpocService;

  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
  @RequestMapping(value = "/parent", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<ParentDTO> createParentCode(@RequestBody @Valid ParentDTO parentDTO) {
    return new Response<>(vendorService.createParentCode(parentDTO));
  }


  /**
   * The pattern parameter is required, so a request without it fails in Spring's binding and the
   * service is never called.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "/parent", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<ParentDTO>> searchParentCode(@RequestParam(name = "pattern") String pattern) {
    return new Response<>(vendorService.searchParentCodeByPattern(pattern));
  }

  /**
   * Searches vendors on the basis of vendor code.
   *
   * @param pattern pattern for active or Inactive vendor code
   * @return set of vendor search dto
   */

  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "/search", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<Set<VendorSearchDTO>> searchVendorCode(@RequestParam(name = "pattern") String pattern) {
    // Returns whatever set searchVendorCodeByPattern builds; the view role is checked before the
    // search runs.
    return new Response<>(vendorService.searchVendorCodeByPattern(pattern));
  }

  /**
   * Same pattern search as /search but through the active-only service method, and with no
   * method-level role check.
   */
  @RequestMapping(value = "/search/active", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<Set<VendorSearchDTO>> searchActiveVendorCode(@RequestParam(name = "pattern") String pattern) {
    return new Response<>(vendorService.searchActiveVendorCodeByPattern(pattern));
  }

  /**
   * Searches active vendors by code, returning the results as VendorSearchIdDTO.
   *
   * @param pattern pattern for active vendor code
   * @return set of vendor search id dto
   */

  @RequestMapping(value = "/search/active-id", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<Set<VendorSearchIdDTO>> searchActiveVendorCodeWithId(@RequestParam(name = "pattern") String pattern) {
    // Differs from /search/active only in the DTO type returned, which comes from the id-bearing
    // service method.
    return new Response<>(vendorService.searchActiveVendorCodeWithIdByPattern(pattern));
  }

  /**
   * The mapping value has no leading slash; Spring joins it with the class mapping, giving
   * /vendor/spoc. A vendor-id that is not a number fails conversion to Long before the service
   * call.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "spoc", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSpocDTO>> getVendorSpoc(@RequestParam(name = "vendor-id") Long vendorId) {
    return new Response<>(vendorSpocService.getVendorSpoc(vendorId));
  }

  /**
   * @param vendorCode  code of vendor
   * @param expenseType expense type for which we want to search
   * @return list of valid External SPOC's based on vendor and expense type
   */

  @RequestMapping(value = "spoc/{vendorcode}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSpocDTO>> getVendorExternalSpocsByExpenseType(@PathVariable(name = "vendorcode") String vendorCode,
                                                                           @RequestParam(name = "expense-type") ExpenseType expenseType) {
    // Spring converts expense-type to ExpenseType by constant name, so an unknown or wrongly cased
    // name is rejected before the service runs.
    return new Response<>(vendorSpocService.getVendorExternalSpocsByExpenseType(vendorCode, expenseType));
  }

  /**
   * Lists the SPOCs for a vendor code with no expense-type filter, unlike spoc/{vendorcode}.
   */
  @RequestMapping(value = "spoc-list/{vendorcode}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSpocDTO>> getVendorSpocs(@PathVariable(name = "vendorcode") String vendorCode) {
    return new Response<>(vendorSpocService.getVendorSPOCs(vendorCode));
  }

  /**
   * status is optional and is passed to the service as null when omitted; vendor-id is required.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "site", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<SiteDTO>> getSites(@RequestParam(name = "vendor-id") Long vendorId,
                                          @RequestParam(name = "status", required = false) VendorStatus status) {
    return new Response<>(siteService.getSitesForVendorId(vendorId, status));
  }

  /**
   * Overloads getSites; Spring routes by the path site-by-code, not by the Java signature.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "site-by-code", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<SiteDTO>> getSites(@RequestParam(name = "vendor-code") String vendorCode) {
    // Two steps in a fixed order: the code is first resolved to an active vendor id, and only then
    // are sites fetched for that id, restricted to ACTIVE.
    Long vendorId = vendorService.getActiveVendorIdByCode(vendorCode);
    return new Response<>(siteService.getSitesForVendorId(vendorId, VendorStatus.ACTIVE));
  }

  /**
   * Overloads getPaymentDetails and mirrors site-by-code: it resolves the code to an active vendor
   * id, then returns that vendor's ACTIVE payment details.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "payment-by-code", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<PaymentDetailDTO>> getPaymentDetails(@RequestParam(name = "vendor-code") String vendorCode) {
    // The id must come from getActiveVendorIdByCode first, because the payment service is keyed by
    // vendor id, not by code.
    Long vendorId = vendorService.getActiveVendorIdByCode(vendorCode);
    return new Response<>(paymentDetailService.getPaymentDetailsForVendorId(vendorId, VendorStatus.ACTIVE));
  }

  /**
   * Resolves a GSTIN string to one AddressDTO through the site service.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "site/gstin-address", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<AddressDTO> getAddressForGSTIN(@RequestParam(name = "gstin") String gstin) {
    return new Response<>(siteService.getAddressForGSTIN(gstin));
  }

  /**
   * Both state and expense-type are required; the pair selects one StateExpenseRatesDTO.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "site/tax-info", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<StateExpenseRatesDTO> getStateExpenseRatesFromState(
          @RequestParam(name = "state") String state, @RequestParam(name = "expense-type") ExpenseType expenseType) {
    return new Response<>(siteService
            .getStateExpenseRatesFromState(state, expenseType));
  }

  /**
   * The id-based overload of getPaymentDetails; when status is omitted it is forwarded as null
   * instead of defaulting to ACTIVE as payment-by-code does.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "payment", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<PaymentDetailDTO>> getPaymentDetails(@RequestParam(name = "vendor-id") Long vendorId,
                                                            @RequestParam(name = "status", required = false) VendorStatus status) {
    return new Response<>(paymentDetailService.getPaymentDetailsForVendorId(vendorId, status));
  }

  /**
   * Takes no parameters and returns the service's complete bank list.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "bank-info", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<BankInfoDTO>> getBankInfo() {
    return new Response<>(paymentDetailService.getAllBankInfo());
  }

  /**
   * Returns only the bank name string for the given IFSC code; no role is required.
   */
  @RequestMapping(value = "bank-name", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<String> getBankName(@RequestParam(name = "ifsc-code") String ifscCode) {
    return new Response<>(paymentDetailService.getBankNameFromIFSC(ifscCode));
  }

  /**
   * The path is a template. Literal paths on this controller, such as /search or /parent, are more
   * specific, so Spring matches them first. Any other single segment must convert to Long or the
   * request fails.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "/{vendor-id}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<VendorBasicDetailsDTO> getDraftedVendor(@PathVariable(name = "vendor-id") Long vendorId,
                                                          @RequestParam(name = "status", required = false) VendorStatus status) {
    return new Response<>(vendorService.getVendorBasicDetailsDTObyId(vendorId,status));
  }

  /**
   * page and size have no defaults, so they reach getAuditLogs as null when omitted. The Response
   * comes straight from the service, not from this controller.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "/audit-logs/{vendor-id}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<AuditTrail> getVendorAuditLogs(@PathVariable(name = "vendor-id") Long vendorId,
                                                 @RequestParam(name = "page", required = false) Integer pageNumber,
                                                 @RequestParam(name = "size", required = false) Integer pageSize) {
    return vendorService.getAuditLogs(vendorId,pageNumber,pageSize);
  }

  /**
   * page defaults to 1 and size to 20 when omitted. The validated filter body and both values go
   * unchanged to the service, which builds the PaginatedResponse.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "filter", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public PaginatedResponse<VendorLiteDTO> getVendorLiteDTOsByFilter(
          @RequestBody @Valid VendorFilterDTO filterDTO,
          @RequestParam(name = "page", defaultValue = "1") Integer page,
          @RequestParam(name = "size", defaultValue = "20") Integer size) {
    return vendorService.getVendorLiteDTOsByFilter(filterDTO, page, size);
  }

  /**
   * Despite the POST verb and the update call, this endpoint requires only the view role. It
   * passes the vendor code and the submitted site list to updateSiteControls and wraps the list
   * that comes back.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "controls", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<List<SiteLiteDTO>> updateSiteControls(
      @RequestBody @Valid List<SiteLiteDTO> siteLiteDTOS,
      @RequestParam(name = "vendor-code") String vendorCode) {
    return new Response<>(vendorService.updateSiteControls(vendorCode, siteLiteDTOS));
  }


  /**
   * Spring binds site-codes to a List<String> from repeated parameters or one comma-separated
   * value, such as site-codes=A,B giving [A, B].
   */
  @RequestMapping(value = "controls/site", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<List<SiteLiteDTO>> getSiteControl(
      @RequestParam(name = "site-codes") List<String> siteCodes) {
    // The service returns the full Response here, so this controller does no wrapping.
    return vendorService.getSiteControls(siteCodes);
  }

  /**
   * Returns the ledger entries for the vendor code as given by getActionLogs.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_VIEW)")
  @RequestMapping(value = "activity-logs", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<EntityActionLedgerDTO>> getActivityLogs(
          @RequestParam(name = "vendor-code") String vendorCode) {
    return new Response<>(vendorService.getActionLogs(vendorCode));
  }


  /**
   * Uses POST so the code list can travel in the body, while expense-type stays a query parameter;
   * the site service does the active-vendor and allow-service selection.
   */
  @RequestMapping(value = "vendor-details", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<ContractVendorDTO>> getVendorDetailsByCodeWithAllowServiceTrue(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestBody List<String> codes) {
    return new Response<>(
            siteService.getActiveVendorByCodeAndExpenseWithAllowServiceTrue(codes, expenseType));
  }

  /**
   * Pattern search over sites for one expense type, returning pattern DTOs.
   */
  @RequestMapping(value = "site/search", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSitePatternDTO>> getSiteDetailsByCode(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestParam(name = "pattern") String pattern) {
    return new Response<>(siteService.getSitesByPattern(pattern, expenseType));
  }

  /**
   * allow-service is optional; when omitted it is forwarded as null, and the site service decides
   * how that compares with true or false.
   */
  @RequestMapping(value = "site/vendor-code", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSiteSearchDTO>> getSiteDetailsByExactCode(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestParam(name = "code") String code,
          @RequestParam(name = "allow-service", required = false) Boolean allowServiceCheck) {
    return new Response<>(siteService.getSitesByCode(code, expenseType, allowServiceCheck));
  }

  /**
   * Requires the create role; the body is validated before the handler runs.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
  @RequestMapping(value = "create", method = RequestMethod.POST)
  @ApiImplicitParams({
          @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  })
  public Response<VendorBasicDetailsDTO> updateVendor(
          @RequestBody @Valid VendorBasicDetailsDTO oldVendorBasicDetailsDTO) {
    // clear the code before the upsert
    oldVendorBasicDetailsDTO.setCode(null);
    // The upsert runs on the request DTO with its code cleared, and its result is kept as a
    // separate object, not written back into the request.
    VendorBasicDetailsDTO newVendorBasicDetailsDTO = vendorService
            .upsertVendorBasicDetails(oldVendorBasicDetailsDTO);
    // Must run after the upsert because it needs both objects: the request as sent, with code now
    // null, and the upserted result. The response then returns the upserted DTO, not the request.
    vendorService.associateDocuments(oldVendorBasicDetailsDTO, newVendorBasicDetailsDTO);
    return new Response<>(newVendorBasicDetailsDTO);
  }

  /**
   * expense-type is bound as a plain String, not as an enum, so values that are not ExpenseType
   * names still reach the handler.
   */
  @RequestMapping(value = "/address/{vendor-code}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<Map<String, List<VendorStateAddressDTO>>> getVendorStateVsAddress(
      @RequestParam(name = "expense-type") String expenseType,
      @PathVariable(name = "vendor-code") String vendorCode) {
    // ExpenseType.valueOf matches exact constant names. A name that matches uses the expense-type
    // lookup, while any other string throws IllegalArgumentException and falls through to the
    // component lookup.
    try {
      return new Response<>(vendorService.getAddressByVendorAndExpenseType(ExpenseType.valueOf(expenseType), vendorCode));
    } catch (IllegalArgumentException e) {
      // The catch covers the whole first call, so an IllegalArgumentException thrown inside
      // getAddressByVendorAndExpenseType also ends up here. The raw string is then passed on as an
      // expense component.
      return new Response<>(vendorService.getAddressByVendorAndExpenseComponent(expenseType, vendorCode));
    }
  }

  /**
   * Looks up one address by its identifier within the given expense type; both parameters are
   * required.
   */
  @RequestMapping(value = "/address", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<VendorStateAddressDTO> getAddressByAddressIdentifier(
      @RequestParam(name = "expense-type") ExpenseType expenseType,
      @RequestParam(name =  "address-identifier") String addressIdentifier) {
    return new Response<>(vendorService.getAddressByAddressIdentifier(expenseType, addressIdentifier));
  }

  /**
   * POST carries the identifier list in the body; the service returns a list of the same DTO type
   * for the given expense type.
   */
  @RequestMapping(value = "/state/address", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<List<VendorAddressIdentifierDTO>> getAddressByStateCode(
      @RequestParam(name = "expense-type") ExpenseType expenseType,
      @RequestBody List<VendorAddressIdentifierDTO> identifierDTOS) {
    return new Response<>(vendorService.getAddressIdentifiers(expenseType, identifierDTOS));
  }

  /**
   * Returns the vendor email addresses for one site code and expense type as plain strings.
   */
  @RequestMapping(value = "/site/spoc", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<String>> getVendorEmail(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestParam(name = "site-code") String siteCode) {
    return new Response<>(siteService.getVendorEmails(expenseType, siteCode));
  }

  /**
   * An empty value maps this handler to /vendor itself; the parameter name vendorCode is camel
   * case, unlike the kebab-case names used elsewhere.
   */
  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<VendorDTO> getVendorDetails (@RequestParam(name = "vendorCode") String vendorCode) {
    return new Response<>(vendorService.getVendorDetails(vendorCode));
  }

  /**
   * Site codes come in the body and expense-type in the query; the service returns one
   * card-details list for them.
   */
  @RequestMapping(value = "site/card-details", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
      required = true, dataType = "string", paramType = "header")
  public Response<List<SiteExpenseCardDetailsDTO>> getSiteCardDetailsBySiteCode(@RequestParam(name = "expense-type")ExpenseType expenseType, @RequestBody List<String> siteCodes) {
    return new Response<>(siteService.getSiteExpenseCardDetails(siteCodes, expenseType));
  }


  /**
   * Bulk lookup of basic details for the vendor codes listed in the body.
   */
  @RequestMapping(value = "basic-details", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorBasicDetailsDTO>> getVendorBasicDetailsByCode(
          @RequestBody List<String> codes) {
    return new Response<>(vendorService.getVendorBasicDetailsDTObyCodes(codes));
  }

  /**
   * The service filters the address identifiers in the body, for the given expense type, down to
   * the codes valid for invoicing.
   */
  @RequestMapping(value = "site/invoicing-applicable-address", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<String>> getInvoicingApplicableAddressCodes(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestBody List<String> addressIdentifiers) {
    return new Response<>(vendorService.getValidAddressCodesForInvoicingByAddressIdentifier(expenseType, addressIdentifiers));
  }

  /**
   * Returns the string-to-string map that getSiteStateByCode builds from the codes in the body.
   */
  @RequestMapping(value = "site/get-states", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<Map<String, String>> getSiteStateByCode(
          @RequestBody List<String> codes) {
    return new Response<>(siteService.getSiteStateByCode(codes));
  }

  @RequestMapping(value = "/site/spoc-detail", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<SiteSpocDetailDTO>> getSiteSpocDetail(
          @RequestParam(name = "expense-type") ExpenseType expenseType,
          @RequestParam(name = "siteCodes", value = "siteCodes") List<String> siteCodes) {
    return new Response<>(vendorService.getSiteSpocDetails(expenseType, siteCodes));
  }

  /**
   * Looks up vendor and site details for the site codes in the body through the site service.
   */
  @RequestMapping(value = "site/vendor-details", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key",
          required = true, dataType = "string", paramType = "header")
  public Response<List<VendorSiteSearchDTO>> getSiteVendorDetail(@RequestBody List<String> siteCodes) {
    return new Response<>(siteService.getVendorAndSiteByCode(siteCodes));
  }

  @RequestMapping(value = "rfq/list", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public PaginatedResponse<RFQVendorResponseDTO> getRfqVendors(@RequestBody RFQVendorRequestDTO rfqVendorDTO,
                                                                                 @RequestParam(name = "page", defaultValue = "1") Integer page,
                                                                                 @RequestParam(name = "size", defaultValue = "20") Integer size) {
    return siteService.getRfqVendor(rfqVendorDTO, page, size);
  }



}
