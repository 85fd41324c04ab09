package com.dortavik.meta.dtos;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's meta store client: an Indian state (code is its GST state code, e.g.
 * 06; isoCode e.g. IN-HR) with the company's office address and GSTIN there.
 */
@Getter
@Setter
@NoArgsConstructor
public class StateDTO {
  private String code;
  private String isoCode;
  private String displayName;
  private String gstin;
  private String addressLine1;
  private String addressLine2;
  private String city;
  private String pincode;
}
