/*
 * Reads Site rows for a vendor or by site codes, and maps site codes to vendor codes or to
 * combined site and vendor DTOs.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.dtos.VendorSiteSearchDTO;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.Vendor;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface SiteRepository extends JpaRepository<Site, Long> {

  /**
   * Method-name query with the same filter as findActiveSitesForVendor: the given vendor and an
   * active site.
   */
  List<Site> findByVendorAndIsActiveIsTrue(@Param("vendor") Vendor vendor);

  @Query("SELECT site FROM Site site where site.vendor = :vendor and site.isActive = true")
  List<Site> findActiveSitesForVendor(@Param("vendor") Vendor vendor);

  /**
   * The explicit query also requires the vendor's status to be ACTIVE, which the method name does
   * not show.
   */
  @Query("select site from Site site where site.code in :siteCodes and isActive = 1 and site.vendor.status = 'ACTIVE'")
  List<Site> findByCodeInAndIsActiveIsTrue(@Param("siteCodes") Collection<String> siteCodes);

  /**
   * Single-site version of the batch query, returning null when the site is inactive or its vendor
   * is not ACTIVE.
   */
  @Query("select site from Site site where site.code = :siteCode and isActive = 1 and site.vendor.status = 'ACTIVE'")
  Site findByCodeAndIsActiveIsTrue(@Param("siteCode") String siteCode);

  /**
   * Applies no activity or status filter. The Set removes repeats, so three sites belonging to two
   * vendors give two codes.
   */
  @Query(" SELECT S.vendor.code FROM Site S WHERE S.code IN :siteCodes")
  Set<String> findVendorCodeBySiteCode(@Param("siteCodes") List<String> siteCodes);


  /**
   * One DTO for each active site with an ACTIVE vendor; requested codes that fail either check are
   * simply absent.
   */
  @Query(" select new com.dortavik.vms.dtos.VendorSiteSearchDTO( "
      + "site.vendor.code, site.vendor.name, site.vendor.legalEntityName, "
      + "site.vendor.parentCode, site.name, site.code )  from Site site where "
      + "site.code IN :siteCodes and site.vendor.status = 'ACTIVE' and site.isActive = 1 ")
  List<VendorSiteSearchDTO> getSiteAndVendorBySiteCode(@Param("siteCodes") List<String> siteCodes);
}
