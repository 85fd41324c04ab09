/*
 * Serves vendor settings per expense type: reading and updating one vendor's setting, its site
 * applicability and addresses, a bulk lookup across codes and types, and a list for auto
 * invoicing. For the get, update and bulk endpoints, the expense type comes from the Expense
 * header and is passed to RoleUtils inside PreAuthorize, which checks view or edit rights before
 * the service runs. An update is followed by a VENDOR_SETTING_UPDATE event built from the saved
 * setting.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.SiteApplicabilityDTO;
import com.dortavik.vms.dtos.VendorSettingDTO;
import com.dortavik.vms.enums.EventType;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SiteType;
import com.dortavik.vms.service.EventService;
import com.dortavik.vms.service.VendorSettingService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/vendor-setting")
public class VendorSettingController {

  /**
   * Only names the header in the Swagger documentation; no handler reads it.
   */
  private static final String AUTHORIZATION_KEY = "Authorization";
  /**
   * Spring binds this header to ExpenseType by constant name, so a value that names no constant
   * fails conversion before any handler code runs.
   */
  private static final String EXPENSE_TYPE_KEY = "Expense";

  /**
   * Does all reading and writing of settings; the controller only adds role checks and the update
   * event.
   */
  @Autowired private VendorSettingService vendorSettingService;

  @Autowired private EventService eventService;

  /**
   * #expenseType in the PreAuthorize expression refers to the parameter by name, so renaming the
   * parameter breaks the view-role check.
   */
  @RequestMapping(value = "/{vendorcode}", method = RequestMethod.GET)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  @PreAuthorize(
    value = "T(com.dortavik.vms.utils.RoleUtils).validateSettingViewRole(#expenseType)"
  )
  public Response<VendorSettingDTO> get(
      @RequestHeader(name = EXPENSE_TYPE_KEY) ExpenseType expenseType,
      @PathVariable(value = "vendorcode") String vendorCode) {
    return new Response<>(vendorSettingService.get(vendorCode, expenseType));
  }

  /**
   * Same binding as get, but PreAuthorize checks edit rights for the header's expense type before
   * the service update runs.
   */
  @RequestMapping(value = "/{vendorcode}", method = RequestMethod.PUT)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  @PreAuthorize(
    value = "T(com.dortavik.vms.utils.RoleUtils).validateSettingEditRole(#expenseType)"
  )
  public Response<VendorSettingDTO> update(
      @RequestHeader(name = EXPENSE_TYPE_KEY) ExpenseType expenseType,
      @PathVariable(value = "vendorcode") String vendorCode,
      @RequestBody VendorSettingDTO vendorSettingDTO) {
    VendorSettingDTO updatedVendorSettingDTO =
        vendorSettingService.update(vendorCode, expenseType, vendorSettingDTO);
    // The key and expense type come from the saved DTO, not from the path or header, so the event
    // reflects what the service stored. The event is sent only after update has returned.
    eventService.sendEvent(
        updatedVendorSettingDTO,
        updatedVendorSettingDTO.getVendorCode(),
        EventType.VENDOR_SETTING_UPDATE,
        updatedVendorSettingDTO.getExpenseType());
    return new Response<>(updatedVendorSettingDTO);
  }

  /**
   * Looks up site applicability for the path code under the header's expense type.
   */
  @RequestMapping(value = "/site/{vendorcode}", method = RequestMethod.GET)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  public Response<SiteApplicabilityDTO> getSiteApplicability(
      @RequestHeader(name = EXPENSE_TYPE_KEY) ExpenseType expenseType,
      @PathVariable(value = "vendorcode") String vendorCode) {
    return new Response<>(vendorSettingService.getSiteApplicability(vendorCode, expenseType));
  }

  /**
   * The vendor code is optional, so the service receives null when the query leaves it out and
   * only the site type is given.
   */
  @RequestMapping(value = "/{sitetype}/address", method = RequestMethod.GET)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  public Response<Map<String, String>> getAddresses(
      @PathVariable(value = "sitetype") SiteType siteType,
      @RequestParam(value = "vendor-code", required = false) String vendorCode) {
    return new Response<>(vendorSettingService.getAddresses(siteType, vendorCode));
  }

  /**
   * Both parameters accept repeated or comma-separated values, and duplicates collapse in the
   * sets. Results cover the given codes and expense types; view rights are needed for each type.
   */
  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  @PreAuthorize(
    value = "#expenseTypes.?[!T(com.dortavik.vms.utils.RoleUtils).validateSettingViewRole(#this)].isEmpty()"
  )
  public Response<List<VendorSettingDTO>> getVendorSetting(
      @RequestParam(value = "vendor-code") Set<String> vendorCodes,
      @RequestParam(value = "expense-type") Set<ExpenseType> expenseTypes) {
    // The PreAuthorize selection ?[...] keeps every type whose view check fails, and the call is
    // allowed only when that list is empty. For example, types {A, B} where B fails leave [B], so
    // the request is refused.
    return new Response<>(vendorSettingService.getVendorSettings(vendorCodes, expenseTypes));
  }

  /**
   * Passes the trigger day and end-of-month flag straight to the service. Both parameters are
   * required, and clients must use the query key endOFMonth exactly as spelled.
   */
  @RequestMapping(value = "/all", method = RequestMethod.GET)
  @ApiImplicitParam(
    name = AUTHORIZATION_KEY,
    value = "Authorization Key",
    required = true,
    dataType = "string",
    paramType = "header"
  )
  public Response<Collection<VendorSettingDTO>> getVendorSettingForAutoInvoicing(
      @RequestParam(value = "triggerDay") Integer triggerDay,
      @RequestParam(value = "endOFMonth") Boolean endOfMonth) {
    return new Response<>(
        vendorSettingService.getVendorSettingForAutoInvoicing(triggerDay, endOfMonth));
  }
}
