/*
 * Groups site search rows under one vendor code and name; each row in the list is a
 * VendorSiteSearchDTO.
 */
package com.dortavik.vms.dtos;

import java.util.List;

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
public class VendorSitePatternDTO {

  private String vendorCode;

  private String vendorName;

  private List<VendorSiteSearchDTO> vendorSiteSearchDTOList;

}
