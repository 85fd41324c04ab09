/*
 * Serves user data with no class-level path prefix. /user echoes the caller's UserContext. Two
 * search endpoints look up users by name pattern through IUserManagementClient, one for operations
 * contacts and one for finance contacts. Both searches reject short patterns before any client
 * call.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.client.IUserManagementClient;
import com.dortavik.vms.dtos.UserDTO;
import com.dortavik.vms.enums.VendorSpocType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.SSOSuperTokenFetcherService;
import com.dortavik.vms.utils.Constants;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class UserProfileController {

  private static final String AUTHORIZATION_KEY = "Authorization";

  @Autowired
  private SSOSuperTokenFetcherService ssoSuperTokenFetcherService;
  @Autowired
  private IUserManagementClient userManagementClient;

  @RequestMapping(value = "/user", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response<UserContext> getUserContext() {
    // Returns UserContext.current() as it is, so the body reflects whatever context is in place
    // while this request is handled.
    return new Response<>(UserContext.current());
  }

  @RequestMapping(value = "/dortavik-users", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response<List<UserDTO>> getDortavikUsers(@RequestParam(name = "pattern") String pattern) {
    // Patterns shorter than SEARCH_API_MIN_LENGTH are rejected before the client is called, so
    // too-short queries never reach getDortavikSpocs.
    if (pattern.length() < Constants.SEARCH_API_MIN_LENGTH) {
      throw new VMSException("Please enter 3 or more characters");
    }
    // The spoc type selects operations users; the finance endpoint below differs only in passing
    // DORTAVIK_FINANCE.
    return new Response<>(userManagementClient.getDortavikSpocs(pattern, VendorSpocType.DORTAVIK_OPERATIONS));
  }

  @RequestMapping(value = "/dortavik-finance-users", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
                    dataType = "string", paramType = "header")
  public Response<List<UserDTO>> getDortavikFinanceUsers(@RequestParam(name = "pattern") String pattern) {
    // Same guard as the operations search; the message is a literal, so changing the constant
    // leaves this text unchanged.
    if (pattern.length() < Constants.SEARCH_API_MIN_LENGTH) {
      throw new VMSException("Please enter 3 or more characters");
    }
    return new Response<>(userManagementClient.getDortavikSpocs(pattern, VendorSpocType.DORTAVIK_FINANCE));
  }

}
