package com.dortavik.vms.dtos;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A staff member found in SSO: full name, email and contact number.
 */
@Getter
@Setter
@NoArgsConstructor
public class UserDTO {

  /**
   * Plain carrier without validation. Every field stays null until set.
   */
  private String name;

  private String email;

  private String contactNumber;
}
