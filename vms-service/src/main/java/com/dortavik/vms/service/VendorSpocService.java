/*
 * Declares spoc handling for vendors: reading spocs by vendor id or code, creating them with or
 * without validation, creating external spocs tied to a site expense and internal ones, deleting a
 * mapping, and reading spoc details for sites.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.SiteSpocDetailDTO;
import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.VendorSpocMapping;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;
import java.util.Set;

public interface VendorSpocService {

  List<VendorSpocDTO> getVendorSpoc(Long vendorId);

  List<VendorSpocDTO> createVendorSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor);

  /**
   * Returns VendorSpocMapping entities rather than the DTOs that createVendorSpoc returns.
   */
  List<VendorSpocMapping> createVendorSpocWithoutValidations(List<VendorSpocDTO> vendorSpocDTOS,
      Vendor vendor);

  /**
   * Only the external variant takes a SiteExpense.
   */
  List<VendorSpocMapping> doCreateExternalSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor,
      SiteExpense siteExpense);

  List<VendorSpocMapping> doCreateInternalSpoc(List<VendorSpocDTO> vendorSpocDTOS, Vendor vendor);

  /**
   * The isExternal flag switches validation between rules for external spocs and rules for
   * internal spocs.
   */
  void validate(List<VendorSpocDTO> vendorSpocDTOS, Boolean isExternal);

  VendorSpocMapping deleteMapping(VendorSpocMapping vendorSpocMapping);

  List<VendorSpocDTO> getVendorExternalSpocsByExpenseType(String vendorCode, ExpenseType expenseType);

  List<VendorSpocDTO> getVendorSPOCs(String vendorCode);

  List<SiteSpocDetailDTO> getSpocDetails(ExpenseType expenseType, List<String> siteCodes, Set<String> vendorCodes);
}
