/*
 * Holds GST and TDS rates for one state and expense type.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class StateExpenseRatesDTO {
	/**
	 * The fields are public, so they can be read directly as well as through Lombok getters.
	 */
	public String state;
	public ExpenseType expenseType;
	public BigDecimal gstRate;
	public BigDecimal tdsRate;
}
