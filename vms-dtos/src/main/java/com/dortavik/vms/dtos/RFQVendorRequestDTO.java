/*
 * Carries an expense type, vendor codes and a state; @Data generates accessors, equals, hashCode
 * and toString.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@AllArgsConstructor
@NoArgsConstructor
@ToString
public class RFQVendorRequestDTO {

  private ExpenseType expenseType;

  private List<String> vendorCodes;

  private String state;
}
