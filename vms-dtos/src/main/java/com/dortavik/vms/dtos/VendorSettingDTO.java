/*
 * Holds one vendor's settings as a plain mutable bean: expense type, site applicability on both
 * sides, unit limits, invoice timing and approval switches, with no logic of its own.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.BillingBasis;
import com.dortavik.vms.enums.BillingCycle;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.InvoiceGeneration;
import com.dortavik.vms.enums.SiteApplicability;
import lombok.Data;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field, so a new
 * field joins equality and the printed form.
 */
@Data
public class VendorSettingDTO {

    private String vendorCode;

    private ExpenseType expenseType;

    private SiteApplicability vendorSiteApplicability;

    private String vendorFixedSite;

    private String vendorFixedSiteDisplayString;

    private SiteApplicability dortavikSiteApplicability;

    private String dortavikFixedSite;

    private String dortavikHeadOfficeStateCode;

    private String dortavikFixedSiteDisplayString;

    /**
     * Boxed numbers and flags may be null, distinct from zero or false, and minimumUnits is not
     * checked against maximumUnits.
     */
    private Integer minimumUnits;

    private Integer maximumUnits;

    private Boolean vendorEmailEnabled;

    private InvoiceGeneration invoiceGeneration;

    private BillingCycle billingCycle;

    private BillingBasis billingBasis;

    private Integer relativeTriggerCycle;

    private Integer triggerDay;

    private Integer billingCycleDay;

    private Boolean opsApprovalEnabled;

    private Boolean expenseOwnerApprovalEnabled;

    private Boolean financeApprovalEnabled;

    private Boolean vendorApprovalEnabled;

    private Boolean opsApprovalOnVendorBehalfEnabled;

    private Boolean hardCopyMatchingApprovalEnabled;

    private Boolean finalFinanceApprovalEnabled;

    private Boolean periodSegregation;

}
