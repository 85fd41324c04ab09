/*
 * JPQL searches that start from SiteExpense and return vendor and site details. Every query keeps
 * only active site expenses of one expense type, on active sites, whose vendor status is ACTIVE.
 * Results are projected into DTOs or site codes rather than loaded as entities.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.dtos.ContractVendorDTO;
import com.dortavik.vms.dtos.VendorSiteSearchDTO;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.enums.ExpenseType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SiteExpenseRepository extends JpaRepository<SiteExpense, Long> {

  /**
   * Matches the pattern by LIKE against vendor code or vendor name, so the caller adds the
   * wildcards. One DTO is produced per matching site expense, so a vendor with three qualifying
   * sites yields three rows carrying the same vendor fields and different site names and codes.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSiteSearchDTO(siteExpense.site.vendor.code, "
      + "siteExpense.site.vendor.name, siteExpense.site.vendor.legalEntityName, "
      + "siteExpense.site.vendor.parentCode, siteExpense.site.name, siteExpense.site.code) from "
      + "SiteExpense siteExpense where siteExpense.expenseType = :expenseType "
      + "and siteExpense.isActive = 1 and (siteExpense.site.vendor.code like :pattern or "
      + "siteExpense.site.vendor.name like :pattern) and "
      + "siteExpense.site.vendor.status = 'ACTIVE' and siteExpense.site.isActive = 1")
  List<VendorSiteSearchDTO> getSitesByCodeAndExpense(@Param("pattern") String pattern, @Param("expenseType")
      ExpenseType expenseType);

  /**
   * Same projection and filters as the pattern search, but the argument must equal the vendor code
   * or vendor name exactly.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSiteSearchDTO(siteExpense.site.vendor.code, "
      + "siteExpense.site.vendor.name, siteExpense.site.vendor.legalEntityName, "
      + "siteExpense.site.vendor.parentCode, siteExpense.site.name, siteExpense.site.code) from "
      + "SiteExpense siteExpense where siteExpense.expenseType = :expenseType "
      + "and siteExpense.isActive = 1 and (siteExpense.site.vendor.code = :code or "
      + "siteExpense.site.vendor.name = :code) and "
      + "siteExpense.site.vendor.status = 'ACTIVE' and siteExpense.site.isActive = 1")
  List<VendorSiteSearchDTO> getSitesByExactCodeAndExpense(@Param("code") String code, @Param("expenseType")
      ExpenseType expenseType);

  /**
   * Also requires the expense's allowService action flag. Rows for a vendor with several
   * qualifying sites collapse in the returned Set as far as ContractVendorDTO's equality allows.
   */
  @Query("select new com.dortavik.vms.dtos.ContractVendorDTO(siteExpense.site.vendor.name, "
      + "siteExpense.site.vendor.code, siteExpense.site.vendor.parentCode) from "
      + "SiteExpense siteExpense where siteExpense.expenseType = :expenseType "
      + "and siteExpense.isActive = 1 and siteExpense.actions.allowService = 1 and (siteExpense.site.vendor.code in :codes) and "
      + "siteExpense.site.vendor.status = 'ACTIVE' and siteExpense.site.isActive = 1")
  Set<ContractVendorDTO> getVendorByCodeAndExpenseAndAllowServiceIsTrue(@Param("codes") List<String> codes, @Param("expenseType")
      ExpenseType expenseType);

  /**
   * Takes site codes rather than vendor codes and requires the allowInvoiceCreation flag. Any
   * input code missing from the result failed at least one of these conditions.
   */
  @Query("select siteExpense.site.code from SiteExpense siteExpense where "
      + "siteExpense.expenseType = :expenseType and "
      + "siteExpense.isActive = 1 and siteExpense.actions.allowInvoiceCreation = 1 and "
      + "(siteExpense.site.code in :codes) and siteExpense.site.vendor.status = 'ACTIVE' and "
      + "siteExpense.site.isActive = 1")
  List<String> getSiteCodeByCodeInAndExpenseIsAndAllowInvoicingIsTrue(@Param("codes") Collection<String> codes,
      @Param("expenseType") ExpenseType expenseType);

  /**
   * The exact code-or-name search with the allowService flag added as a further condition.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSiteSearchDTO(siteExpense.site.vendor.code, "
      + "siteExpense.site.vendor.name, siteExpense.site.vendor.legalEntityName, "
      + "siteExpense.site.vendor.parentCode, siteExpense.site.name, siteExpense.site.code) from "
      + "SiteExpense siteExpense where siteExpense.expenseType = :expenseType "
      + "and siteExpense.isActive = 1 and siteExpense.actions.allowService = 1 and (siteExpense.site.vendor.code = :code or "
      + "siteExpense.site.vendor.name = :code) and "
      + "siteExpense.site.vendor.status = 'ACTIVE' and siteExpense.site.isActive = 1")
  List<VendorSiteSearchDTO> getSitesByExactCodeAndExpenseWithServices(@Param("code") String code, @Param("expenseType")
      ExpenseType expenseType);
}
