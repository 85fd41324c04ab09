/*
 * JPA entity for the default_expense_setting table. It holds default settings for an expense:
 * which sites it applies to, unit limits, invoice and billing schedule, and which approval steps
 * are on. All six enum fields are stored as their constant names (EnumType.STRING), so renaming a
 * constant leaves existing rows unreadable. Lombok @Data generates the accessors.
 * @EqualsAndHashCode(callSuper = true) adds the base entity's fields to equality.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.enums.BillingBasis;
import com.dortavik.vms.enums.BillingCycle;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.InvoiceGeneration;
import com.dortavik.vms.enums.SiteApplicability;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * Entity class for default expense settings
 */
@Entity
@Table(name = "default_expense_setting")
@Auditable
@Data
@EqualsAndHashCode(callSuper = true)
public class DefaultExpenseSetting extends BaseAuditableEntity {

  // the below field defines the expense type

  @Column(name = "expense_type")
  @Enumerated(EnumType.STRING)
  private ExpenseType expenseType;

  /**
   * Vendor-side and dortavik-side applicability share the SiteApplicability enum but are stored in
   * separate columns.
   */
  @Column(name = "vendor_site_applicability")
  @Enumerated(EnumType.STRING)
  private SiteApplicability vendorSiteApplicability;

  @Column(name = "dortavik_site_applicability")
  @Enumerated(EnumType.STRING)
  private SiteApplicability dortavikSiteApplicability;

  /**
   * The field names minimumUnits and maximumUnits differ from their columns min_units and
   * max_units. JPQL and criteria queries use the field names, while native SQL uses the column
   * names.
   */
  @Column(name = "min_units")
  private Integer minimumUnits;

  @Column(name = "max_units")
  private Integer maximumUnits;

  @Column(name = "vendor_email_enabled")
  private Boolean vendorEmailEnabled;

  @Column(name = "invoice_generation")
  @Enumerated(EnumType.STRING)
  private InvoiceGeneration invoiceGeneration;

  @Column(name = "billing_cycle")
  @Enumerated(EnumType.STRING)
  private BillingCycle billingCycle;

  @Column(name = "billing_basis")
  @Enumerated(EnumType.STRING)
  private BillingBasis billingBasis;

  /**
   * These use Integer rather than int, so an unset trigger cycle or day reads back as null rather
   * than zero.
   */
  @Column(name = "relative_trigger_cycle")
  private Integer relativeTriggerCycle;

  @Column(name = "trigger_day")
  private Integer triggerDay;

  @Column(name = "billing_cycle_day")
  private Integer billingCycleDay;

  /**
   * The Boolean wrappers likewise keep a NULL column as null, and unboxing one into a primitive
   * boolean then throws NullPointerException.
   */
  @Column(name = "expense_owner_approval_enabled")
  private Boolean expenseOwnerApprovalEnabled;

  @Column(name = "ops_approval_enabled")
  private Boolean opsApprovalEnabled;

  @Column(name = "vendor_approval_enabled")
  private Boolean vendorApprovalEnabled;

  @Column(name = "finance_approval_enabled")
  private Boolean financeApprovalEnabled;

  @Column(name = "ops_approval_on_vendor_behalf_enabled")
  private Boolean opsApprovalOnVendorBehalfEnabled;

  @Column(name = "hard_copy_matching_approval_enabled")
  private Boolean hardCopyMatchingApprovalEnabled;

  @Column(name = "final_finance_approval_enabled")
  private Boolean finalFinanceApprovalEnabled;

  @Column(name = "period_segregation")
  private Boolean periodSegregation;
}
