/*
 * Exposes REST endpoints under /vendor-session/{vendor-code} for building up a vendor record:
 * saving basic details, fetching the draft, adding SPOCs, sites and payment details, and changing
 * status. Each handler binds the path code and request data and delegates to VendorService. It
 * then wraps whatever the service returns in a Response. Status changes are the one place that
 * also reaches EventService, which is told when the vendor comes back as merged.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.PaymentDTOList;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteDTOList;
import com.dortavik.vms.dtos.VendorBasicDetailsDTO;
import com.dortavik.vms.dtos.VendorDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.dtos.VendorSpocDTOList;
import com.dortavik.vms.enums.EventType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.service.EventService;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.utils.Constants;

import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiImplicitParams;

import java.util.List;

import javax.validation.Valid;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Every handler carries the same PreAuthorize check on the vendor-create role, so access rules are
 * uniform across this flow. The Swagger annotations only document the session-token and
 * authorization headers; they do not read or check them.
 */
@RestController
@RequestMapping("/vendor-session/{vendor-code}")
public class VendorSessionController {

    /**
     * Receives every call that reads or changes vendor data. The controller holds no state of its
     * own beyond these two injected services.
     */
    @Autowired
    private VendorService     vendorService;

    /**
     * Used only by the status-change endpoint, to publish a VENDOR_ACTIVE event.
     */
    @Autowired
    private EventService      eventService;

    /**
     * Upserts the vendor's basic details and then links documents. It returns the stored details
     * produced by the service rather than the request body.
     */
    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "", method = RequestMethod.POST)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<VendorBasicDetailsDTO> updateVendor(
            @PathVariable(name = "vendor-code", required = false) String vendorCode,
            @RequestBody @Valid VendorBasicDetailsDTO oldVendorBasicDetailsDTO) {
        // The code from the URL overwrites any code sent in the body, so the path decides which
        // vendor the upsert targets.
        oldVendorBasicDetailsDTO.setCode(vendorCode);
        // The upsert must run first because associateDocuments is handed both the request DTO and
        // the result of this call. Swapping the order would leave it without the saved details.
        VendorBasicDetailsDTO newVendorBasicDetailsDTO =
                vendorService.upsertVendorBasicDetails(oldVendorBasicDetailsDTO);
        vendorService.associateDocuments(oldVendorBasicDetailsDTO, newVendorBasicDetailsDTO);
        // The response carries the upsert result, not the request object that was sent in.
        return new Response<>(newVendorBasicDetailsDTO);
    }

    /**
     * Returns the draft for the path code after setDocuments has been applied to it with the
     * DRAFTED status. The true flag passed to getDraftedVendor is fixed for this endpoint.
     */
    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "draft", method = RequestMethod.GET)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<VendorBasicDetailsDTO> getAndCreateDraftedVendor(
            @PathVariable(name = "vendor-code") String vendorCode) {
        VendorBasicDetailsDTO basicDetailsDTO = vendorService.getDraftedVendor(vendorCode, true);
        // setDocuments works on the same object that is then returned, so it has to run before the
        // Response wraps it.
        vendorService.setDocuments(basicDetailsDTO, VendorStatus.DRAFTED);
        return new Response<>(basicDetailsDTO);
    }

    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "spoc", method = RequestMethod.POST)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<List<VendorSpocDTO>> createVendorSpoc(
            @PathVariable(name = "vendor-code") String vendorCode,
            @RequestBody @Valid VendorSpocDTOList vendorSpocDTOList) {
        // Only the inner list is passed on; the vendor code travels separately from the path
        // rather than inside each item.
        return new Response<>(vendorService.createVendorSpoc(vendorSpocDTOList.getSpocs(),
                vendorCode));
    }

    /**
     * Saves a batch of sites for the path vendor, validated as a wrapper list and returned as the
     * service gives them back.
     */
    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "site", method = RequestMethod.POST)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<List<SiteDTO>> createSites(
            @PathVariable(name = "vendor-code") String vendorCode,
            @RequestBody @Valid SiteDTOList siteDTOList) {
        return new Response<>(vendorService.createSites(siteDTOList.getSites(), vendorCode));
    }

    /**
     * Saves a batch of payment details for the path vendor, following the same unwrap, delegate
     * and wrap steps as the SPOC and site endpoints.
     */
    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "payment", method = RequestMethod.POST)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<List<PaymentDetailDTO>> createPaymentDetails(
            @PathVariable(name = "vendor-code") String vendorCode,
            @RequestBody @Valid PaymentDTOList paymentDTOList) {
        return new Response<>(vendorService.createPaymentDetails(
                paymentDTOList.getPaymentDetails(), vendorCode));
    }

    /**
     * Moves the vendor with the given id to the requested status. The rejected reason is optional
     * and arrives as null when the query omits it.
     */
    @PreAuthorize(value = "hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE)")
    @RequestMapping(value = "/change-status", method = RequestMethod.POST)
    @ApiImplicitParams({
            @ApiImplicitParam(
                                name = Constants.SESSION_TOKEN,
                                value = "Session token",
                                dataType = "string",
                                paramType = "header"),
            @ApiImplicitParam(
                                name = Constants.AUTHORIZATION_KEY,
                                value = "Authorization Key",
                                required = true,
                                dataType = "string",
                                paramType = "header")})
    public Response<VendorDTO> createVendor(
            @PathVariable(name = "vendor-code") String vendorCode,
            @RequestParam("vendor-id") Long vendorId, @RequestParam("status") VendorStatus status,
            @RequestParam(value = "rejected-reason", required = false) String rejectedReason) {
        // Both trailing flags are fixed to true for every call made through this endpoint.
        VendorDTO vendorDTO = vendorService.changeStatus(vendorCode, vendorId, status,
                rejectedReason, true, true);
        // The check reads the status on the returned DTO, not the requested one, so the event
        // fires only when the vendor really is MERGED after the change. For example, a request for
        // MERGED that comes back with another status sends nothing. Calling equals on the constant
        // avoids a null-pointer error if the returned status is null.
        if (VendorStatus.MERGED.equals(vendorDTO.getVendorBasicDetails().getStatus())) {
            // The event is keyed by the code in the returned details, not by the path variable.
            eventService.sendEvent(vendorDTO, vendorDTO.getVendorBasicDetails().getCode(),
                    EventType.VENDOR_ACTIVE);
        }
        return new Response<>(vendorDTO);
    }

}
