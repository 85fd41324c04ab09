/*
 * Maps a response holding a status, a code and a nested details object. Both levels ignore unknown
 * JSON properties, so extra fields are dropped instead of failing deserialization.
 */
package com.dortavik.vms.dtos;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@JsonIgnoreProperties(ignoreUnknown = true)
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class GSTINInfoDTO {

  private GSTINDetails details;
  private String code;
  private String status;

  /**
   * This class has no builder, unlike the outer class, so instances come from its no-args
   * constructor plus setters, or from the all-args constructor.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  @AllArgsConstructor
  @NoArgsConstructor
  @Getter
  @Setter
  public static class GSTINDetails {

    private String name;
    private String gstinNumber;
    private String address;
    private String state;
    private String pinCode;
    private String tradeName;
    private String legalName;
    private String address1;
    private String address2;
  }
}
