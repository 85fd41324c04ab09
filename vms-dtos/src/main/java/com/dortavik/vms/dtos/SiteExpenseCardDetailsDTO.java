/*
 * Pairs a site code and expense type with fuel attributes, and @Data generates the accessors.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.dtos.attribute.FuelAttributesDTO;
import com.dortavik.vms.enums.ExpenseType;

import lombok.Data;

@Data
public class SiteExpenseCardDetailsDTO {
    private String siteCode;
    private ExpenseType expenseType;
    private FuelAttributesDTO fuelAttributesDTO;
}
