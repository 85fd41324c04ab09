/*
 * SPOC contact row tied to an expense type, with optional site code and role. @Data generates
 * accessors, equals, hashCode and toString over all seven fields.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SpocRole;
import com.dortavik.vms.enums.VendorSpocType;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class SiteSpocDetailDTO {
	private String name;
	private ExpenseType expenseType;
	private String siteCode;
	private String email;
	private String phoneNumber;
	private VendorSpocType spocType;
	private SpocRole spocRole;

	/**
	 * Arguments come in a different order from the fields: email and phone precede expenseType.
	 * Callers must match this order.
	 */
	public SiteSpocDetailDTO(String name, String email, String phoneNumber, ExpenseType expenseType, String siteCode,
			VendorSpocType spocType, SpocRole spocRole) {
		this.name = name;
		this.expenseType = expenseType;
		this.siteCode = siteCode;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.spocType = spocType;
		this.spocRole = spocRole;
	}

	/**
	 * Leaves siteCode and spocRole null.
	 */
	public SiteSpocDetailDTO(String name, String email, String phoneNumber, ExpenseType expenseType,
			VendorSpocType spocType) {
		this.name = name;
		this.expenseType = expenseType;
		this.email = email;
		this.phoneNumber = phoneNumber;
		this.spocType = spocType;
	}
}
