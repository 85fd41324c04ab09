/*
 * Carries a parent's code, name and legal entity name, with Bean Validation rules for when it is
 * validated: a regex pattern and @SafeHtml on each field, and a 255-character cap on both names.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;

import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.SafeHtml;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ParentDTO {

  /**
   * Null passes both checks, so code may be omitted; a non-null mismatch reports
   * ResponseMessage.INVALID_FORMAT.
   */
  @Pattern(regexp = Regex.PARENT_CODE_REGEX, message = ResponseMessage.INVALID_FORMAT)
  @SafeHtml
  private String code;

  /**
   * Allows letters, digits, whitespace and the characters . , \ - & / ( ).
   */
  @Pattern(
      regexp = Regex.DISPLAY_NAME_REG_EX,
      message = ResponseMessage.INVALID_FORMAT)
  @SafeHtml
  @Size(max = 255)
  private String name;

  /**
   * Uses the same display-name pattern and limit as name.
   */
  @Pattern(
      regexp = Regex.DISPLAY_NAME_REG_EX,
      message = ResponseMessage.INVALID_FORMAT)
  @SafeHtml
  @Size(max = 255)
  private String legalEntityName;
}
