/*
 * Carries one address, with Bean Validation annotations that constrain its text fields; Lombok
 * generates accessors, both constructors and a builder. Fields without annotations, such as
 * addressType and stateDisplayName, are accepted as given.
 */
package com.dortavik.vms.dtos;

import static com.dortavik.vms.constants.Regex.ADDRESS_REGEX;
import static com.dortavik.vms.constants.Regex.CONTACT_REGEX;
import static com.dortavik.vms.constants.Regex.DISPLAY_NAME_REG_EX;
import static com.dortavik.vms.constants.Regex.PINCODE_REGEX;
import static com.dortavik.vms.constants.ResponseMessage.INVALID_FORMAT;
import static com.dortavik.vms.constants.ResponseMessage.INVALID_FORMAT_PINCODE;
import static com.dortavik.vms.constants.ResponseMessage.NOT_EMPTY;

import com.dortavik.vms.enums.AddressType;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.NotBlank;
import org.hibernate.validator.constraints.SafeHtml;

@Builder
@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
public class AddressDTO {

  @SafeHtml
  @Size(max = 255)
  @Pattern(regexp = DISPLAY_NAME_REG_EX, message = INVALID_FORMAT)
  private String attention;

  private AddressType addressType;

  /**
   * Must be non-blank and match the address pattern, while addressLine2 gets only length and HTML
   * checks.
   */
  @Pattern(regexp = ADDRESS_REGEX, message = INVALID_FORMAT)
  @SafeHtml
  @NotBlank
  @Size(max = 255)
  private String addressLine1;

  @SafeHtml
  @Size(max = 255)
  private String addressLine2;

  @NotBlank(message = NOT_EMPTY)
  @Size(max = 255)
  private String city;

  @NotBlank(message = NOT_EMPTY)
  @Size(max = 255)
  private String state;

  private String stateDisplayName;


  @Pattern(regexp = PINCODE_REGEX, message = INVALID_FORMAT_PINCODE)
  @NotNull
  private String pincode;

  /**
   * Optional; when present it must be 10 to 14 digits only, with no + or spaces.
   */
  @Pattern(regexp = CONTACT_REGEX, message = INVALID_FORMAT)
  private String contact;
}
