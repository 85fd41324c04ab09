/*
 * Lightweight site summary carrying vendor id, code, name, expense type and three action flags.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class SiteLiteDTO {
    private Long vendorId;
    private String code;
    private String name;
    private ExpenseType expenseType;
    /**
     * These flags have package-private access, but Lombok still generates their getters and
     * setters.
     */
    Boolean allowService;
    Boolean allowInvoiceCreation;
    Boolean allowPayment;

    /**
     * Lombok does not generate its own setter for this field because this method already exists.
     * The name must match an ExpenseType constant exactly, or valueOf throws
     * IllegalArgumentException.
     */
    public void setExpenseType(final String expenseType) {
        this.expenseType = expenseType != null ? ExpenseType.valueOf(expenseType) : null;
    }
}
