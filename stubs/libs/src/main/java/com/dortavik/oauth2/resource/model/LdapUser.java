package com.dortavik.oauth2.resource.model;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's OAuth2 library: a directory user; name is the user's email.
 */
@Getter
@Setter
@NoArgsConstructor
public class LdapUser {
  private String name;
  private String firstName;
  private String lastName;
  private String contactNumber;
}
