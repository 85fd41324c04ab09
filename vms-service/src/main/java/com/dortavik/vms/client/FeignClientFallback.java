/*
 * Serves as the single fallback bean for the Feign clients that name it. Every method ignores its
 * arguments and throws VMSException with a message naming the failed call, so a failed remote call
 * surfaces as an exception rather than a null or empty result. The class implements five client
 * interfaces at once, so a method added to any of them needs a matching override here.
 */
package com.dortavik.vms.client;

import com.dortavik.meta.dtos.PincodeDTO;
import com.dortavik.meta.dtos.StateDTO;
import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;
import com.dortavik.vms.dtos.GSTINInfoDTO;
import com.dortavik.vms.dtos.GSTINRequestDTO;
import com.dortavik.vms.dtos.audit.AuditFilterDTO;
import com.dortavik.vms.dtos.audit.AuditTrail;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.pojo.VendorDriverCreationDTO;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Component;
import org.springframework.util.MultiValueMap;

@Component
public class FeignClientFallback implements SSOServiceClient, AuditServiceClient, GSTINInfoClient,
    MetaStoreClient, DriverErpClient {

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

  /**
   * Spelled with its full package name because the oauth2 Response is the one imported, for the
   * SSO methods.
   */
  @Override
  public com.dortavik.finance.response.Response<AuditTrail> retrieveAuditLogsV2(AuditFilterDTO filterDTO, Integer page,
      Integer size) {
    throw new VMSException("Failed to fetch audit logs from audit service v2");
  }

  @Override
  public GSTINInfoDTO fetchGSTINInfo(String clientId, String clientKey, String version,
      GSTINRequestDTO gstinRequestDTO) {
    throw new VMSException("Error in fetching GSTIN details.");
  }

  @Override
  public com.dortavik.finance.response.Response<PincodeDTO> getPincodeInfo(String pincode) {
    throw new VMSException("Error in fetching pincode details from meta store.");
  }

  /**
   * Because this throws instead of returning null, the null check in
   * CacheFactoryImpl.refreshStateMaps does not catch it; the exception reaches the lookup's
   * caller.
   */
  @Override
  public com.dortavik.finance.response.Response<Map<String, StateDTO>> getStateCodeToDetailsMap(
      boolean useIso) {
    throw new VMSException("Error in fetching states from meta store.");
  }

  /**
   * Throwing here turns a fire-and-forget void call into a visible failure.
   */
  @Override
  public void upsertVendor(VendorDriverCreationDTO vendorDriverCreationDTO) {
    throw new VMSException("Error in posting vendor to driver service.");
  }

}
