/*
 * Contract for fetching a super token, searching LDAP users by pattern, and resetting the user
 * session.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.UserDTO;

import java.util.List;

public interface SSOSuperTokenFetcherService {
  String getSuperToken();

  List<UserDTO> getLdapUsers(String pattern);

  void resetUserSession();
}
