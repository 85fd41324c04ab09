package com.dortavik.vms.service;

import com.dortavik.vms.dtos.SiteApplicabilityDTO;
import com.dortavik.vms.dtos.VendorSettingDTO;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SiteType;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface VendorSettingService {

  /**
   * Creates one setting for each expense type given for the active vendor.
   */
  void create(String activeVendorCode, Set<ExpenseType> expenseTypeSet);

  VendorSettingDTO get(String activeVendorCode, ExpenseType expenseType);

  VendorSettingDTO update(String activeVendorCode, ExpenseType expenseType, VendorSettingDTO vendorSettingDTO);

  SiteApplicabilityDTO getSiteApplicability(String activeVendorCode, ExpenseType expenseType);

  Map<String, String> getAddresses(SiteType siteType, String activeVendorCode);

  List<VendorSettingDTO> getVendorSettings(Set<String> vendorCodes, Set<ExpenseType> expenseTypeSet);

  /**
   * triggerDay is the day of the month the run is for; endOfMonth marks a run on the last day of
   * the month.
   */
  Collection<VendorSettingDTO> getVendorSettingForAutoInvoicing(Integer triggerDay, Boolean endOfMonth);
}
