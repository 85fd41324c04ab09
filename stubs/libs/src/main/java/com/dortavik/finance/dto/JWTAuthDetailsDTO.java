package com.dortavik.finance.dto;

import com.dortavik.finance.context.UserContext;

import java.util.Set;

import lombok.Getter;

/**
 * Stand-in for the maker's finance library: the claims of the token the service signs for its
 * calls to other services, taken from the current user; exp (epoch seconds) is five minutes on.
 */
@Getter
public class JWTAuthDetailsDTO {

  private static final long VALIDITY_SECONDS = 300;

  private final String username;
  private final String email;
  private final String firstName;
  private final String lastName;
  private final Set<String> roles;
  private final long exp;

  public JWTAuthDetailsDTO(UserContext userContext) {
    this.username = userContext.getUsername();
    this.email = userContext.getEmail();
    this.firstName = userContext.getFirstName();
    this.lastName = userContext.getLastName();
    this.roles = userContext.getAccessRoleSet();
    this.exp = System.currentTimeMillis() / 1000 + VALIDITY_SECONDS;
  }
}
