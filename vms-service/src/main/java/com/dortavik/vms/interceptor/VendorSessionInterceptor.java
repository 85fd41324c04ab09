/*
 * Checks that vendor-scoped requests carry a valid vendor session. The vendor code comes from the
 * URI path variables and the token from the session header. checkSession applies its checks in
 * order and returns false on any failure or exception. preHandle turns that false into a thrown
 * VMSException, so rejections go through exception handling rather than a silent false.
 */
package com.dortavik.vms.interceptor;

import com.dortavik.finance.context.UserContext;
import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.entity.mongo.VendorSession;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.service.VendorSessionService;
import com.dortavik.vms.utils.Constants;

import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Service
@Slf4j
public class VendorSessionInterceptor extends HandlerInterceptorAdapter {

  @Autowired
  private VendorSessionService vendorSessionService;

  @Autowired
  private VendorService vendorService;

  /**
   * The path variables map is cast unchecked. A missing vendor code yields null, which makes the
   * regex match below throw, and that exception becomes false.
   */
  private String extractVendorCode(HttpServletRequest request) {
    return ((Map<String, String>)
        request.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE)).get(Constants.VENDOR_CODE_PATH_VARIABLE);
  }

  private boolean checkSession(HttpServletRequest request, HttpServletResponse response) {

    String token = request.getHeader(Constants.SESSION_TOKEN);

    try {
      // Requests whose mapping has no URI template variables are not vendor-scoped and pass.
      if (request.getAttribute(HandlerMapping.URI_TEMPLATE_VARIABLES_ATTRIBUTE) == null) {
        return true;
      }
      String vendorCode = extractVendorCode(request);
      if (!Constants.VENDOR_CODE_REGEX_PATTERN.matcher(vendorCode).matches()) {
        return false;
      }
      // Creating a session for a vendor code that does not exist yet needs no token.
      if (Pattern.compile(Regex.VENDOR_SESSION_CREATE_PATH).matcher(request.getServletPath())
          .matches() && !vendorService.checkVendorCodeExists(vendorCode)) {
        return true;
      }
      if (StringUtils.isBlank(token)) {
        return false;
      }
      VendorSession vendorSession = vendorSessionService.getSessionByIdAndUpdateModifiedAt(token);
      // The session must exist, belong to this vendor code and have been created by the current
      // user's email, with both compared ignoring case. If UserContext has no email,
      // equalsIgnoreCase returns false and the request is rejected.
      return vendorSession != null && vendorSession.getVendorCode().equalsIgnoreCase(vendorCode) &&
          vendorSession.getCreatedBy().equalsIgnoreCase(UserContext.current().getEmail());
    } catch (Exception e) {
      // Errors from the services or a null vendor code or creator all count as an invalid session.
      return false;
    }
  }

  /**
   * This overrides HandlerInterceptorAdapter.preHandle. A failed check throws with the session
   * error code and message instead of returning false.
   */
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {

    // Let preflight OPTIONS requests through.
    if ( request.getMethod().equals(HttpMethod.OPTIONS.toString())) {
      return true;
    }

    if (!checkSession(request, response)) {
      throw new VMSException(Constants.SESSION_ERROR_CODE, Constants.SESSION_ERROR_STRING);
    }
    return true;
  }

}
