/*
 * Plain Lombok data holder that carries a vendor's codes, its name and its SPOC entries as one
 * payload for creating vendor drivers.
 */
package com.dortavik.vms.pojo;

import com.dortavik.vms.dtos.VendorSpocDTO;

import java.beans.ConstructorProperties;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
@Builder
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"vendorCode", "compassVendorCode",
    "vendorName", "vendorSpocDTOs"}))) // NOSONAR
@NoArgsConstructor
public class VendorDriverCreationDTO {

  private String vendorCode;
  private String compassVendorCode;
  private String vendorName;
  private List<VendorSpocDTO> vendorSpocDTOs;
}
