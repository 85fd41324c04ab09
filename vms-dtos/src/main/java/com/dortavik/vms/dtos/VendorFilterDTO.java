/*
 * Carries optional vendor search criteria: lists of vendor and parent codes, one status and
 * expense types. Its package-private fields are reached elsewhere through the generated accessors
 * and builder.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VendorFilterDTO {
	List<String> vendorCodes;
	List<String> parentCodes;
	VendorStatus vendorStatus;
	List<ExpenseType> expenseTypes;
}
