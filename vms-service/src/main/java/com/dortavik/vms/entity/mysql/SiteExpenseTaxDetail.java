package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * Tax settings for one site expense. The explicit toString below replaces the Lombok one, so only
 * the linked site expense is printed, not the parent fields.
 */
@Entity
@Table(name = "site_expense_tax_detail")
@Getter
@Setter
@ToString(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Auditable
public class SiteExpenseTaxDetail extends OwnerWiseAuditableEntity {

  @Column(name = "gst_applicable")
  private Boolean gstApplicable;

  @Column(name = "gst_rate")
  private BigDecimal gstRate;

  /**
   * Eager fetch loads the TDS code with every row. Saving this detail also saves the shared tax
   * code row; deleting it leaves that row.
   */
  @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
  @JoinColumn(name = "tds_tax_code_id")
  private TdsTaxCode tdsTaxCode;

  @Column(name = "tan_number")
  private String tanNumber;

  /**
   * Saving also cascades to the payment detail; removing this entity leaves it.
   */
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
  @JoinColumn(name = "payment_detail_id")
  private PaymentDetail paymentDetail;

  // Read-only view of the payment_detail_id join column
  @Getter(onMethod_ = {@IgnoreApproval})
  @Column(name = "payment_detail_id", updatable = false, insertable = false)
  private Long paymentDetailId;

  /**
   * The getter carries JsonIgnore, so serialising this side does not loop back through the site
   * expense that points here.
   */
  @OneToOne
  @JoinColumn(name = "site_expense_id")
  @Getter(onMethod_ = {@IgnoreApproval, @JsonIgnore})
  private SiteExpense siteExpense;

  @Override
  public String toString() {
    // Touches only siteExpense. Printing paymentDetail here would start a lazy load and could fail
    // outside a session.
    return " For siteExpense "+siteExpense;
  }

}
