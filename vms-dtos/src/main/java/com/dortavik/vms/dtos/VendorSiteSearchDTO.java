/*
 * One flat row pairing a vendor's code, name, legal entity and parent code with a single site's
 * name and code.
 */
package com.dortavik.vms.dtos;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class VendorSiteSearchDTO {

  private String vendorCode;

  private String vendorName;

  private String legalEntityName;

  private String parentCode;

  private String siteName;

  private String siteCode;

}
