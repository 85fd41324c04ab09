/*
 * Carries a TDS tax code and its deduction percentage as a plain getter-setter pair.
 */
package com.dortavik.vms.dtos;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class TdsTaxCodeDTO {

  private String code;

  private BigDecimal percentage;
}
