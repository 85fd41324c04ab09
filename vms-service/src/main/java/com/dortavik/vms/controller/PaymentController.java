/*
 * Offers two read-only lookups of a vendor's payment details. One looks them up by vendor address
 * code and expense type, the other by vendor code and payment code. Both hand their parameters to
 * VendorService and wrap the result in Response.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.service.VendorService;

import io.swagger.annotations.ApiImplicitParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/payment")
public class PaymentController {

  private final static String AUTHORIZATION_KEY = "Authorization";

  @Autowired
  private VendorService vendorService;

  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<PaymentDetailDTO> getPaymentDetailsByVendorAddressCode(@RequestParam(name = "expense-type") final ExpenseType expenseType,
                                                                         @RequestParam(name = "vendor-address-code") final String vendorAddressCode) {
    // The request parameters arrive as expense type and then address code, but the service takes
    // the address code first and the expense type second.
    return new Response<>(vendorService.getPaymentDetailsByVendorAddressCode(vendorAddressCode, expenseType));
  }

  @RequestMapping(value = "/code", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<PaymentDetailDTO> getPaymentDetailsByPaymentCode(@RequestParam(name = "vendor-code") final String vendorCode,
                                                                   @RequestParam(name = "vendor-payment-code") final String paymentCode) {
    // The service takes the payment code first and the vendor code second, the opposite of the
    // order the parameters are declared here.
    return new Response<>(vendorService.getPaymentDetailsByPaymentCode(paymentCode, vendorCode));
  }

}
