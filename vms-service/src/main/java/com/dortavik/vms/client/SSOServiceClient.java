/*
 * Declares a Feign client for the SSO service, configured by AuthorizationFeignClientConfig,
 * covering token reset and LDAP user lookups. Its responses use the oauth2 resource Response
 * rather than the finance one, and its failures route to FeignClientFallback.
 */
package com.dortavik.vms.client;

import com.dortavik.distributed.config.AuthorizationFeignClientConfig;
import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(name = "sso-service-client", url = "#{'${sso.service.feign.url}'}",
    fallback = FeignClientFallback.class, configuration = AuthorizationFeignClientConfig.class)
public interface SSOServiceClient {

  /**
   * Each key and value in the map is sent as a form field in the request body, matching the
   * form-urlencoded content type.
   */
  @RequestMapping(
      value = "/sso/token",
      method = RequestMethod.POST,
      consumes = "application/x-www-form-urlencoded")
  Response<OAuth2AccessToken> resetToken(@RequestBody MultiValueMap<String, String> parameters);

  /**
   * Each entry in groupCn is sent as a repeated groupCn query parameter, and groupOu is sent once.
   */
  @RequestMapping(value = "/group/users", method = RequestMethod.GET)
  Response<List<LdapUser>> fetchUsersFromGroup(@RequestParam(name = "groupCn") List<String> groupCn,
      @RequestParam(name = "groupOu") String groupOu);


  /**
   * Each entry in usernames is likewise sent as a repeated query parameter in a GET request.
   */
  @RequestMapping(value = "/multiple-users", method = RequestMethod.GET)
  Response<List<LdapUser>> fetchMultipleUsers(@RequestParam(name = "usernames") List<String> usernames);

}
