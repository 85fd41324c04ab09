/*
 * Carries a vendor's name, code and parent code; Lombok generates accessors, a builder, both
 * constructors, and equality over all three fields.
 */
package com.dortavik.vms.dtos;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@EqualsAndHashCode
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ContractVendorDTO {

  private String vendorName;

  private String vendorCode;

  private String parentCode;

}
