/*
 * Extends the vendor search result with the vendor's numeric id. Equality is inherited and still
 * compares only code, so vendorId never affects it.
 */
package com.dortavik.vms.dtos;

import java.beans.ConstructorProperties;
import java.io.Serializable;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
public class VendorSearchIdDTO extends VendorSearchDTO implements Serializable {

  private Long vendorId;

  /**
   * The parent's fields are private, so they are filled through its setters.
   */
  public VendorSearchIdDTO(String code, String name, String legalEntityName, String parentCode, Long id) {
    this.vendorId = id;
    setCode(code);
    setLegalEntityName(legalEntityName);
    setParentCode(parentCode);
    setName(name);
  }

  /**
   * Lets tools that read java.beans ConstructorProperties bind a single vendorId property to this
   * constructor.
   */
  @ConstructorProperties({"vendorId"})
  public VendorSearchIdDTO(Long vendorId) {
    this.vendorId = vendorId;
  }

}
