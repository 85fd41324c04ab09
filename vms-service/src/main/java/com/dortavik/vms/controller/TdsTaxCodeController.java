/*
 * Lets clients add a TDS tax code and list all stored ones, in each case delegating to
 * TdsTaxCodeService and wrapping the outcome in a Response.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.TdsTaxCodeDTO;
import com.dortavik.vms.service.TdsTaxCodeService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/tds-code")
@AllArgsConstructor(onConstructor = @__(@Autowired))
public class TdsTaxCodeController {

    private static final String AUTHORIZATION_KEY = "Authorization";
    private final TdsTaxCodeService tdsTaxCodeService;

    @RequestMapping(value = "/create",method = RequestMethod.POST)
    @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
                      dataType = "string", paramType = "header")
    public Response<TdsTaxCodeDTO> create(@ModelAttribute TdsTaxCodeDTO taxCodeDTO) {
        return new Response<>(tdsTaxCodeService.addTaxCode(taxCodeDTO));
    }

    /**
     * The mapped value is "/", so the listing answers at /tds-code/ with the trailing slash.
     */
    @RequestMapping(value = "/",method = RequestMethod.GET)
    @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
                      dataType = "string", paramType = "header")
    public Response<List<TdsTaxCodeDTO>> getAll() {
        return new Response<>(tdsTaxCodeService.getAllTaxCodes());
    }

}
