/*
 * Data access contract for vendors. It offers a paged vendor filter with a matching count and
 * vendors looked up by codes, expense type and status. It also returns a site or site expense for
 * a site code, status and expense type, and an address by vendor code and status.
 */
package com.dortavik.vms.dao.mysql;

import com.dortavik.vms.dtos.VendorFilterDTO;
import com.dortavik.vms.dtos.VendorLiteDTO;
import com.dortavik.vms.entity.mysql.Address;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;
import java.util.Set;

public interface VendorDao {

    List<VendorLiteDTO> filterVendors(VendorFilterDTO filter, Integer pageSize, Integer pageNumber);

    Long filterVendorsCount(VendorFilterDTO filter);

    List<Vendor> getVendorForBillingAddress(ExpenseType expenseType,Set<String> vendorCodes,VendorStatus status);

    Site getActiveSiteBySiteCode(String siteCode,VendorStatus status,ExpenseType expenseType);

    SiteExpense getActiveSiteExpenseBySiteCode(String siteCode, VendorStatus status,ExpenseType expenseType);

    Address getAddressByVendorCode(String vendorCode,VendorStatus status);
}
