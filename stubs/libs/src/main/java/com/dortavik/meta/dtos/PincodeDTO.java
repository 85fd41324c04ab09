package com.dortavik.meta.dtos;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's meta store client: a pincode's district and state (stateName is the
 * ISO code, e.g. IN-HR).
 */
@Getter
@Setter
@NoArgsConstructor
public class PincodeDTO {
  private String districtName;
  private String stateName;
  private String stateDisplayName;
}
