/*
 * Wraps the single sign-on service for three jobs. It gets an access token with the admin account,
 * searches directory users by a pattern and maps them to UserDTO, and asks the SSO client to reset
 * the service account's session. Two credential pairs come from configuration: the user_creation
 * admin pair for tokens, and the sso pair for search and reset.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;
import com.dortavik.oauth2.resource.service.SsoService;
import com.dortavik.vms.client.SSOServiceClient;
import com.dortavik.vms.dtos.UserDTO;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.SSOSuperTokenFetcherService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

@Service
public class SSOSuperTokenFetcherServiceImpl implements SSOSuperTokenFetcherService {

    private static final Logger log = LoggerFactory.getLogger(SSOSuperTokenFetcherServiceImpl.class);
    @Autowired
    private SsoService ssoService;

    @Autowired
    private SSOServiceClient ssoServiceClient;

    @Value("${user_creation.admin.username}")
    private String userAdminUsername;
    @Value("${user_creation.admin.password}")
    private String userAdminPassword;

    @Value("${sso.username}")
    private String ssoUsername;
    @Value("${sso.password}")
    private String ssoPassword;

    @Override
    public String getSuperToken() {
        // Returns whatever token the response carries; unlike getLdapUsers, it does not check the
        // response status.
        Response<String> response = ssoService.getUserAccessToken(userAdminUsername, userAdminPassword);
        return response.getResponse();
    }

    @Override
    public List<UserDTO> getLdapUsers(String pattern) {
        Response<List<LdapUser>> ldapUsersRes = ssoService.searchUsersByEmailMobileCodeContains(pattern,
                ssoUsername, ssoPassword);

        // A result counts only when the status is SUCCESS, no error message is set and a user list
        // is present. Any other case is logged and thrown with the service's error message.
        if (
                ldapUsersRes.getStatus().equals(Response.RequestStatus.SUCCESS) &&
                        ldapUsersRes.getErrorMessage() == null && ldapUsersRes.getResponse() != null) {
            return convert(ldapUsersRes.getResponse());
        }
        log.error("Ldap User Search API Response - {}", ldapUsersRes.getErrorMessage());
        throw new VMSException(ldapUsersRes.getErrorMessage());
    }

    @Override
    public void resetUserSession() {
        // Sent as form fields: a password grant for the sso account, with client id sso and
        // session_reset set to yes.
        MultiValueMap<String, String> payload = new LinkedMultiValueMap<>();
        payload.add("username", ssoUsername);
        payload.add("password", ssoPassword);
        payload.add("grant_type", "password");
        payload.add("client_id", "sso");
        payload.add("session_reset", "yes");

        ssoServiceClient.resetToken(payload);
    }

    private List<UserDTO> convert(List<LdapUser> ldapUsers) {

        List<UserDTO> dtos = new ArrayList<>();
        ldapUsers.forEach(ldapUser -> dtos.add(convert(ldapUser)));
        return dtos;
    }

    /**
     * The contact number is trimmed when present, the directory name field becomes the trimmed
     * email, and the display name comes from getName.
     */
    private UserDTO convert (LdapUser ldapUser) {
        UserDTO dto = new UserDTO();
        dto.setContactNumber(ldapUser.getContactNumber() != null ? ldapUser.getContactNumber().trim() : null);
        dto.setEmail(ldapUser.getName().trim());
        dto.setName(getName(ldapUser));
        return dto;
    }

    /**
     * Missing parts become empty strings but the space stays, so a user with only a first name
     * gets that name plus a trailing space.
     */
    private String getName(LdapUser ldapUser) {
        return (ldapUser.getFirstName() != null ? ldapUser.getFirstName() : "") + " "
                + (ldapUser.getLastName() != null ? ldapUser.getLastName() : "");
    }
}
