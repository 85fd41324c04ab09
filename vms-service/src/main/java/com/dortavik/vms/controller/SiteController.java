/*
 * Serves site lookups from SiteService. A GET returns one site's details by site code, and a POST
 * maps a set of address codes to GSTIN strings. Both wrap the service result in a Response with no
 * further checks.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.service.SiteService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.Map;
import java.util.Set;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * To get site data
 */
@RestController
@RequestMapping("/site")
public class SiteController {

  /**
   * Name of the auth header documented on each endpoint below.
   */
  private static final String AUTHORIZATION_KEY = "Authorization";

  @Autowired
  private SiteService siteService;

  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response<SiteDTO> getSiteDetails(@RequestParam(name = "siteCode") String siteCode) {
    return new Response<>(siteService.getSiteDetails(siteCode));
  }

  /**
   * Uses POST so the address codes travel as a JSON array in the body; because they bind to a Set,
   * repeated codes collapse to a single entry before the service sees them.
   */
  @RequestMapping(value = "/gstin",method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response<Map<String, String>> getVendorGSTINByAddressCodes(@RequestBody Set<String> addressCodes) {
    return new Response<>(siteService.getGstinMap(addressCodes));
  }

}
