/*
 * JPA entity in state_expense_rates that holds a GST rate and a TDS rate for a state name and
 * expense type, with owner-scoped audit fields from its base class.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.ExpenseType;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "state_expense_rates")
@Getter
@Setter
@ToString
@AllArgsConstructor
@NoArgsConstructor
@Builder
@Auditable
public class StateExpenseRates extends OwnerWiseAuditableEntity {

  @Column(name = "state")
  private String state;

  /**
   * Stored as the enum constant's name, so renaming an ExpenseType constant stops existing rows
   * from being read back.
   */
  @Column(name = "expense_type")
  @Enumerated(EnumType.STRING)
  private ExpenseType expenseType;

  @Column(name = "gst_rate")
  private BigDecimal gstRate;

  @Column(name = "tds_rate")
  private BigDecimal tdsRate;
}
