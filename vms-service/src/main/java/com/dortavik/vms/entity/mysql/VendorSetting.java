/*
 * Maps one row of the vendor_setting table to a JPA entity that holds a vendor code and its site,
 * unit, billing and approval settings. Lombok generates the accessors. Every field is a reference
 * type, so an unset column reads back as null rather than false or zero.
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
 * Because callSuper is true, equals and hashCode also compare the fields inherited from the base
 * entity, so two rows with identical settings are still unequal if their base values differ.
 */
@Entity
@Auditable
@Table(name = "vendor_setting")
@Data
@EqualsAndHashCode(callSuper = true)
public class VendorSetting extends BaseAuditableEntity {

    @Column(name = "vendor_code")
    private String vendorCode;

    /**
     * The constant's name is stored, not its position, so renaming an enum constant breaks reading
     * existing rows but reordering constants is harmless. This holds for every STRING-mapped enum
     * below.
     */
    @Column(name = "expense_type")
    @Enumerated(EnumType.STRING)
    private ExpenseType expenseType;

    /**
     * For a boxed Boolean, Lombok names the accessors getIsLatestVersion and setIsLatestVersion,
     * and unboxing a null value throws NullPointerException.
     */
    @Column(name = "is_latest_version")
    private Boolean isLatestVersion;

    @Column(name = "vendor_site_applicability")
    @Enumerated(EnumType.STRING)
    private SiteApplicability vendorSiteApplicability;

    @Column(name = "vendor_fixed_site")
    private String vendorFixedSite;

    @Column(name = "dortavik_site_applicability")
    @Enumerated(EnumType.STRING)
    private SiteApplicability dortavikSiteApplicability;

    @Column(name = "dortavik_fixed_site")
    private String dortavikFixedSite;

    /**
     * The field names differ from the min_units and max_units columns, so JPQL queries must use
     * minimumUnits and maximumUnits.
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

    @Column(name = "relative_trigger_cycle")
    private Integer relativeTriggerCycle;

    @Column(name = "trigger_day")
    private Integer triggerDay;

    @Column(name = "billing_cycle_day")
    private Integer billingCycleDay;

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
