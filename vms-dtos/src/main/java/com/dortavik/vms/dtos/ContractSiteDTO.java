/*
 * Pairs a vendor's name and code with one site's code and name, a parent code and a services flag;
 * none of these fields are validated.
 */
package com.dortavik.vms.dtos;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class ContractSiteDTO {

  private String vendorName;

  private String vendorCode;

  private String siteCode;

  private String siteName;

  private String parentCode;

  /**
   * Boxed Boolean, so the flag can be null as well as true or false.
   */
  private Boolean allowServices;
}
