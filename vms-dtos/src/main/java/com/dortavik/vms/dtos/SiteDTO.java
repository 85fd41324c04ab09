/*
 * Holds one vendor site for request binding and Bean Validation. Name, code and GSTIN are checked
 * against shared regex constants. Both addresses and each expense entry are validated in turn
 * through @Valid. toString prints every field.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.SafeHtml;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class SiteDTO {
  /**
   * id and vendorId carry no constraints, so either may be null.
   */
  private Long id;
  private Long vendorId;

  // Validation to exclude certain characters along with length limitation
  @Pattern(regexp = Regex.DISPLAY_NAME_REG_EX, message = ResponseMessage.INVALID_FORMAT)
  @SafeHtml
  @NotNull
  @Size(max = 255)
  private String name;
  @Pattern(regexp = Regex.SITE_CODE_REGEX, message = ResponseMessage.INVALID_FORMAT)
  @SafeHtml
  private String code;

  /**
   * Likewise, only a present GSTIN must match the pattern.
   */
  @Pattern(
      regexp = Regex.GSTIN_REGEX,
      message = ResponseMessage.INVALID_FORMAT)
  private String gstin;
  @Valid @NotNull private AddressDTO billing;
  @Valid @NotNull private AddressDTO mailing;

  /**
   * As a primitive, this is false when omitted.
   */
  private boolean sameAsBillingAddress;
  /**
   * A null list passes, and when present each element is validated.
   */
  @Valid private List<SiteExpenseDTO> siteExpenseDTOs;

  @Override
  public String toString() {
    return "SiteDTO{"
        + "id="
        + id
        + ", vendorId="
        + vendorId
        + ", name='"
        + name
        + '\''
        + ", code='"
        + code
        + '\''
        + ", gstin='"
        + gstin
        + '\''
        + ", billing="
        + billing
        + ", mailing="
        + mailing
        + ", sameAsBillingAddress="
        + sameAsBillingAddress
        + ", siteExpenseDTOs="
        + siteExpenseDTOs
        + '}';
  }
}
