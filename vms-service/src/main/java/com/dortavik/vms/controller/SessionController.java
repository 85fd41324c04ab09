/*
 * Maps vendor sessions onto VendorSessionService. A GET opens a session for a vendor code, and two
 * DELETE endpoints end sessions, either by session id or by vendor code. The open call passes the
 * service's ResponseEntity through unchanged. Both clear calls return an empty Response once the
 * service call returns without throwing.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.service.VendorSessionService;
import com.dortavik.vms.utils.Constants;

import io.swagger.annotations.ApiImplicitParam;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/session")
public class SessionController {

  @Autowired
  private VendorSessionService vendorSessionService;

  /**
   * Opening a session needs any one of the vendor create, approve or discard roles, whose names
   * come from RoleUtils constants when the expression is evaluated; the two clear endpoints carry
   * no such annotation.
   */
  @PreAuthorize("hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_CREATE) or hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_APPROVE) or hasRole(T(com.dortavik.vms.utils.RoleUtils).ROLE_VENDOR_DISCARD)")
  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public ResponseEntity createSession(@RequestParam(name = "vendor-code") String vendorCode) {
    return vendorSessionService.createSession(vendorCode);
  }

  /**
   * Ends a single session identified by its id; the result body is empty whatever the service did.
   */
  @RequestMapping(value = "/clear", method = RequestMethod.DELETE)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response clearSession(@RequestParam(name = "session-id") String sessionId) {
    vendorSessionService.clearSession(sessionId);
    return new Response();
  }

  /**
   * Keyed by vendor code instead of session id, so the caller need not know the id; what gets
   * removed is decided by forceClearSession.
   */
  @RequestMapping(value = "/force-clear", method = RequestMethod.DELETE)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  public Response forceClearSession(@RequestParam(name = "vendor-code") String vendorCode) {
    vendorSessionService.forceClearSession(vendorCode);
    return new Response();
  }

}
