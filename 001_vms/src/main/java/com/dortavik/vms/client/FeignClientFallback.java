package com.dortavik.vms.client;

import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;
import com.dortavik.vms.dtos.audit.AuditFilterDTO;
import com.dortavik.vms.dtos.audit.AuditTrail;
import com.dortavik.vms.exceptions.VMSException;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;

/**
 * Fallback for several Feign clients. Each method throws VMSException rather than returning a
 * default, so a failed remote call still surfaces to the caller.
 */
@Component
public class FeignClientFallback implements SSOServiceClient, AuditServiceClient {

  private static final Logger log = LoggerFactory.getLogger(FeignClientFallback.class);

  @Override
  public Response<OAuth2AccessToken> resetToken(MultiValueMap<String, String> parameters) {
    throw new VMSException("Error in resetting SSO token.");
  }

  @Override
  public Response<List<LdapUser>> fetchUsersFromGroup(List<String> groupCn, String groupOu) {
    throw new VMSException("Error in fetching users by group from ldap.");
  }

  @Override
  public Response<List<LdapUser>> fetchMultipleUsers(List<String> usernames) {
    throw new VMSException("Error in fetching multiple users by emails../");
  }

  @Override
  public com.dortavik.finance.response.Response<AuditTrail> retrieveAuditLogsV2(AuditFilterDTO filterDTO, Integer page,
      Integer size) {
    throw new VMSException("Failed to fetch audit logs from audit service v2");
  }

}
