/*
 * Holds a bank's name and code, both of which must be non-null when validated; Lombok adds
 * accessors, constructors and a builder.
 */
package com.dortavik.vms.dtos;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class BankInfoDTO {
  @NotNull
  String bankName;
  @NotNull
  String bankCode;
}
