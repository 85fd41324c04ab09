/*
 * Finds the people in the SSO directory groups for a given SPOC type whose login name contains a
 * search pattern, and turns each one into a UserDTO. The SPOC type is first mapped to group names
 * by CommonUtils. The SSO client then fetches the members of those groups under one fixed
 * organisational unit, and the members are filtered in memory.
 */
package com.dortavik.vms.client.impl;

import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;
import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.client.IUserManagementClient;
import com.dortavik.vms.client.SSOServiceClient;
import com.dortavik.vms.dtos.UserDTO;
import com.dortavik.vms.enums.VendorSpocType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class UserManagementClientImpl implements IUserManagementClient {

  private static final Logger log = LoggerFactory.getLogger(UserManagementClientImpl.class);

  private static final String BEARER_PREFIX = "Bearer ";

  private static final String VMS_GROUP_OU = "vendor_management_system";

  @Autowired
  private SSOServiceClient ssoServiceClient;

  @Autowired
  private ICacheFactory cacheFactory;

  @Override
  public List<UserDTO> getDortavikSpocs(final String pattern, final VendorSpocType spocType) {

    // Several group names may come back for one SPOC type, and they are all sent to the SSO client
    // in a single call.
    List<String> groupCn = CommonUtils.getGroupCnBySpocType(spocType);

    Response<List<LdapUser>> ldapUsersResponse = ssoServiceClient
        .fetchUsersFromGroup(groupCn, VMS_GROUP_OU);

    // A wrapper with no payload is treated as a failed fetch and stops the call with a
    // VMSException, so no partial or empty result is returned in that case.
    if (ldapUsersResponse.getResponse() == null) {
      throw new VMSException(
          "Error in fetching dortavik finance users from SSO");
    }

    List<LdapUser> ldapUserList = ldapUsersResponse.getResponse();

    // An empty member list gives null, but members that match nothing give an empty list, so
    // callers must handle both.
    if (ldapUserList != null && !ldapUserList.isEmpty()) {
      List<UserDTO> userDtoList = new ArrayList<>();
      for (LdapUser ldapUser : ldapUserList) {
        // The match is a case-insensitive substring test on the login name: pattern "SMI" keeps a
        // user named "j.smith", because both sides are lowercased first.
        if (ldapUser.getName().toLowerCase().contains(pattern.toLowerCase())) {
          UserDTO userDTO = new UserDTO();
          // The display name is built from first and last name joined by a single space, while the
          // login name is what goes into the email field.
          userDTO.setName(ldapUser.getFirstName() + " " + ldapUser.getLastName());
          userDTO.setEmail(ldapUser.getName());
          userDTO.setContactNumber(ldapUser.getContactNumber());
          userDtoList.add(userDTO);
        }
      }
      return userDtoList;
    } else {
      return null;
    }
  }
}
