/*
 * Maps the tds_tax_code table, with one audited row for each code and its percentage.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;

import java.math.BigDecimal;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * A TDS tax code and its deduction percentage, which site expense tax details refer to.
 */
@Entity
@Table(name = "tds_tax_code")
@Auditable
@Getter
@Setter
@NoArgsConstructor
public class TdsTaxCode extends BaseAuditableEntity {

  @Column(name = "code")
  private String code;

  @Column(name = "percentage")
  private BigDecimal percentage;

  /**
   * Sets only the code and the percentage; the inherited fields keep their defaults until the row
   * is persisted.
   */
  public TdsTaxCode(String code, BigDecimal percentage) {
    this.code = code;
    this.percentage = percentage;
  }

  @Override
  public String toString() {
    // Prints the code, then the percentage in brackets, so a code X at 2.00 prints "X (2.00%)".
    return code + " (" + percentage + "%)";
  }
}
