/*
 * Plain data holder pairing an address identifier and expense type with a billing address and its
 * type; Lombok generates accessors, equality, builder and both constructors.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.BillingAddressType;
import com.dortavik.vms.enums.ExpenseType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VendorStateAddressDTO {

  String addressIdentifier;

  ExpenseType expenseType;

  AddressDTO billingAddressDTO;

  BillingAddressType billingAddressType;

}
