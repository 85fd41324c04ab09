package com.dortavik.vms.dtos;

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

  @Pattern(regexp = "PV-[a-zA-Z0-9]{6}", message = "Invalid format")
  @SafeHtml
  private String code;

  /**
   * Allows letters, digits, whitespace and the characters . , \ - & / ( ). The Java string is
   * escaped twice, so "\\\\" is one backslash in the regex.
   */
  @Pattern(
      regexp = "^[a-zA-Z0-9.,\\\\\\-&\\/()\\s]+$",
      message = "Invalid format")
  @SafeHtml
  @Size(max = 255)
  private String name;

  @Pattern(
      regexp = "^[a-zA-Z0-9.,\\\\\\-&\\/()\\s]+$",
      message = "Invalid format")
  @SafeHtml
  @Size(max = 255)
  private String legalEntityName;
}
