/*
 * Runs before each Spring MVC handler. It copies the OAuth2 authentication from the Spring
 * Security context into UserContext: the bearer token, username, authority names, and email,
 * mobile and name request parameters. It then puts a one-line user summary into the log4j MDC for
 * log output. OPTIONS requests skip all of this, and any failure ends the request with 401 instead
 * of reaching the handler.
 */
package com.dortavik.vms.interceptor;

import com.google.common.base.Joiner;
import com.dortavik.finance.context.UserContext;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.utils.Constants;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.extern.slf4j.Slf4j;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.MDC;
import org.springframework.http.HttpMethod;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

@Service
@Slf4j
public class AuthenticationInterceptor extends HandlerInterceptorAdapter {

  @Override
  public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) {
    // MDC is per thread, so this drops a value left over from an earlier request on the same
    // thread, even when this request returns early or fails.
    MDC.remove("mdcData");

    // Let preflight OPTIONS requests through.
    if ( request.getMethod().equals(HttpMethod.OPTIONS.toString())) {
      return true;
    }

    String authorization= request.getHeader(Constants.AUTHORIZATION_KEY);
    String token = null;
    // Example: "Bearer abc" splits into two parts and gives token "abc". A header without exactly
    // one space, such as "abc", leaves the token null without rejecting the request.
    if (authorization != null) {
      String[] tokens = authorization.split(" ");
      if (tokens.length == 2) {
        token = tokens[1];
      }
    }

    try {
      // A non-OAuth2 authentication throws ClassCastException here. A null authentication fails
      // the instanceof check below. Both end in the 401 path.
      OAuth2Authentication authentication = (OAuth2Authentication) SecurityContextHolder.getContext().getAuthentication();

      if(!(authentication instanceof OAuth2Authentication)) {
        throw new VMSException("Something went wrong in Authentication Interceptor");
      }

      UserContext userContext = UserContext.current();
      userContext.setToken(token);

      userContext.setUsername(authentication.getName());
      Set<String> authorities = new HashSet<>();
      for(GrantedAuthority each : authentication.getAuthorities()) {
        authorities.add(each.getAuthority());
      }
      userContext.setAccessRoleSet(authorities);

      Map<String, String> requestParameters = authentication.getOAuth2Request().getRequestParameters();

      // Parameters that are absent become null in UserContext.
      userContext.setEmail(requestParameters.containsKey("email") ? requestParameters.get("email") : null);
      userContext.setContactNumber(requestParameters.containsKey("mobile") ? requestParameters.get("mobile") : null);
      userContext.setFirstName(requestParameters.containsKey("first_name") ? requestParameters.get("first_name") : null);
      userContext.setLastName(requestParameters.containsKey("last_name") ? requestParameters.get("last_name") : null);

      // A missing first or last name becomes "", so the MDC name never reads "null".
      String lastName = StringUtils.isEmpty(UserContext.current().getLastName()) ? "" : UserContext.current().getLastName();
      // Example: first name "Ann" and last name missing gives username "Ann " in the MDC string,
      // because the join appends the empty last name after a space.
      String mdcData = String.format("[appId:%s | username:%s | email:%s] ", "VMS", Joiner.on(" ").useForNull("").join(UserContext.current().getFirstName(), lastName), UserContext.current().getEmail());
      MDC.put("mdcData", mdcData);

      return true;
    } catch (Exception e) {
      // Any failure rejects the request with 401 by returning false.
      response.setStatus(HttpServletResponse.SC_UNAUTHORIZED);
      return false;
    }
  }
}
