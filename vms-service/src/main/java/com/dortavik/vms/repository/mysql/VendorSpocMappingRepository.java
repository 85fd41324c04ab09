/*
 * Queries VendorSpocMapping rows, which link a vendor to its contacts by spoc type and expense
 * type. Two JPQL queries return mapping entities for one vendor, and one derived finder returns
 * all of that vendor's active mappings; each of these three keeps only active mappings. The other
 * two queries project contact details into SiteSpocDetailDTO. One covers VENDOR_POC mappings tied
 * to sites, and the other covers the remaining spoc types tied to vendor codes; both keep only
 * vendors with ACTIVE status.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.dtos.SiteSpocDetailDTO;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.VendorSpocMapping;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorSpocType;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface VendorSpocMappingRepository extends JpaRepository<VendorSpocMapping, Long> {

  /**
   * Uses an explicit join on the vendor association, and the IN clause takes several spoc types in
   * one call.
   */
  @Query("SELECT mapping FROM VendorSpocMapping mapping join Vendor vendor ON mapping.vendor = vendor where vendor = :vendor and mapping.spocType IN :types  and mapping.isActive = true")
  List<VendorSpocMapping> getSpocByVendorAndTypes(@Param("vendor") Vendor vendor,
      @Param("types") List<VendorSpocType> types);

  /**
   * Returns every active mapping of the vendor, whatever its spoc or expense type.
   */
  List<VendorSpocMapping> findByVendorAndIsActiveIsTrue(@Param("vendor") Vendor vendor);

  /**
   * Narrows the result to one spoc type and one expense type, still counting only active mappings.
   */
  @Query("SELECT mapping FROM VendorSpocMapping mapping join Vendor vendor ON mapping.vendor = vendor where vendor = :vendor and mapping.spocType = :spocType and mapping.expenseType = :expenseType and mapping.isActive = true")
  List<VendorSpocMapping> getSpocByVendorAndTypeAndExpenseType(@Param("vendor") Vendor vendor,
      @Param("spocType") VendorSpocType spocType,
      @Param("expenseType") ExpenseType expenseType);

  /**
   * Path navigation through VSM.spoc and VSM.siteExpense.site makes inner joins, so mappings
   * without a spoc or site expense drop out. The seven-argument DTO constructor carries the site
   * code and role.
   */
  @Query(" SELECT new com.dortavik.vms.dtos.SiteSpocDetailDTO( VSM.spoc.name,  VSM.spoc.email,"
      + " VSM.spoc.phoneNumber, VSM.expenseType, VSM.siteExpense.site.code , VSM.spocType,"
      + " VSM.spocRole ) FROM VendorSpocMapping VSM WHERE  VSM.expenseType = :expenseType AND"
      + " VSM.spocType = 'VENDOR_POC'  AND VSM.siteExpense.site.code IN :siteCodes  AND"
      + " VSM.vendor.status = 'ACTIVE' ")
  // fetches the site spoc details for the given sites
  List<SiteSpocDetailDTO> getSiteSpoc(
      @Param("expenseType") ExpenseType expenseType,
      @Param("siteCodes") List<String>siteCodes
  );

  /**
   * The counterpart of getSiteSpoc covers every spoc type except VENDOR_POC, selects by vendor
   * code, and uses the five-argument DTO constructor without site code or role.
   */
  @Query(" SELECT new com.dortavik.vms.dtos.SiteSpocDetailDTO( VSM.spoc.name,  VSM.spoc.email,"
      + " VSM.spoc.phoneNumber, VSM.expenseType, VSM.spocType ) FROM VendorSpocMapping VSM WHERE "
      + " VSM.expenseType = :expenseType  AND VSM.spocType <> 'VENDOR_POC'     AND VSM.vendor.code"
      + " IN :vendorCodes  AND VSM.vendor.status = 'ACTIVE' ")
  List<SiteSpocDetailDTO> getVendorSpoc(
      @Param("expenseType") ExpenseType expenseType,
      @Param("vendorCodes") Set<String> vendorCodes
  );

}
