/*
 * Offers maintenance endpoints that rebuild a vendor's settings or send its activation event
 * again, looked up by vendor code. The class-level rule means only callers with that authority can
 * reach either endpoint.
 */
package com.dortavik.vms.controller;

import com.dortavik.vms.dtos.VendorDTO;
import com.dortavik.vms.enums.EventType;
import com.dortavik.vms.service.EventService;
import com.dortavik.vms.service.VendorService;

import io.swagger.annotations.ApiImplicitParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/data-correction")
@PreAuthorize("hasAuthority('ROLE_COMPASS_DEV_ACTION')")
public class DataCorrectionController {

    private final static String AUTHORIZATION_KEY = "Authorization";

    private final VendorService vendorService;

    private final EventService eventService;

    @RequestMapping(value = "/setting/{vendorcode}", method = RequestMethod.GET)
    @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
    public void get(@PathVariable("vendorcode") final String vendorCode) {
         // The work is delegated to the vendor service and nothing is returned, so the caller
         // learns of a failure only from an error status.
         vendorService.createSettingForActiveVendor(vendorCode);
    }

    @RequestMapping(value = "/event/{vendorcode}", method = RequestMethod.GET)
    @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
    public void republishVendorActiveEvent(@PathVariable("vendorcode") final String vendorCode) {
        // The full vendor details are loaded first because the event carries the whole DTO as its
        // payload.
        VendorDTO vendorDTO = vendorService.getVendorDetails(vendorCode);
        // The event key is the code read from the loaded details rather than the path variable, so
        // it matches the stored vendor record.
        eventService.sendEvent(vendorDTO, vendorDTO.getVendorBasicDetails().getCode(), EventType.VENDOR_ACTIVE);
    }

    @Autowired
    public DataCorrectionController(final VendorService vendorService, final EventService eventService) {
        this.vendorService = vendorService;
        this.eventService = eventService;
    }
}
