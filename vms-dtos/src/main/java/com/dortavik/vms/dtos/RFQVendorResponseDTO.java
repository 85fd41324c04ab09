package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * One vendor contact of an active site expense, as the RFQ vendor list answers it. The all-args
 * constructor is the one named by the JPQL in SiteDaoImpl, argument for argument.
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class RFQVendorResponseDTO {

  /**
   * Field order is the all-args constructor's parameter order. Reordering or inserting a field
   * breaks the JPQL constructor call that depends on it.
   */
  private Long spocId;

  private String vendorCode;

  private String vendorName;

  private ExpenseType expenseType;

  private String contactNumber;

  private String email;

  private String name;

  private String addressLine1;

  private String addressLine2;

  private String pincode;

  private String city;

  private String gstin;

  private String state;
}
