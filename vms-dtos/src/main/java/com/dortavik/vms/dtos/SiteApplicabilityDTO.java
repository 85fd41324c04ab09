package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SiteApplicability;

import lombok.Data;

/**
 * Vendor and dortavik each get their own applicability, with a fixed site for each.
 */
@Data
public class SiteApplicabilityDTO {

    private String vendorCode;
    private ExpenseType expenseType;

    private SiteApplicability vendorSiteApplicability;
    private String vendorFixedSite;

    private SiteApplicability dortavikSiteApplicability;
    private String dortavikFixedSite;
}
