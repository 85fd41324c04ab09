/*
 * Queries Vendor rows, where one vendor code can own several rows that differ by version and
 * status, and most lookups count only rows whose isActive is true. Derived finders and JPQL select
 * by code and status. Native SQL picks the highest-version row for a code, and one native query
 * locks those rows so that a caller inside a transaction can read the latest version before
 * writing the next. Other JPQL queries return the codes of non-discarded vendors that share a
 * name, KYC or display code, or return search DTOs for a like pattern.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.dtos.VendorSearchDTO;
import com.dortavik.vms.dtos.VendorSearchIdDTO;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/*
 * Repository for Vendor DB object.
 */
public interface VendorRepository extends JpaRepository<Vendor, Long> {

  /*
   * Gets a vendor by it's VMS code which has the specified status and isActive must be true
   */
  List<Vendor> findByCodeAndStatusAndIsActiveIsTrue(String vendorCode, VendorStatus status);

  /*
   * Gets vendors whose VMS code is in the given list, which have the specified status and isActive
   * must be true
   */
  List<Vendor> findByCodeInAndStatusAndIsActiveIsTrue(List<String>vendorCodes, VendorStatus status);

  /**
   * Excludes one status instead of requiring it: passing DISCARDED returns active-flag rows for
   * the code in any other status, and the list can hold several versions.
   */
  List<Vendor> findByCodeAndStatusNotAndIsActiveIsTrue(String vendorCode, VendorStatus status);

  /**
   * Returns only the code, with no isActive or status filter, so any existing row id resolves; the
   * result is null if the id is absent.
   */
  @Query("select vendor.code from Vendor vendor where id=:id")
  String findCodeById(@Param("id") Long id);

  /**
   * Native SQL, so ORDER BY version DESC with LIMIT 1 returns only the highest version. Status is
   * a plain String compared to the column, not the VendorStatus enum, and the result is null when
   * nothing matches.
   */
  @Query(
      nativeQuery = true,
      value =
          "select * from vendor where code = :code and status = :status and is_active = 1 order by version desc limit 1")
  Vendor findLatestVersionVendorByCodeAndStatus(@Param("code") String code,
      @Param("status") String status);

  /**
   * Same filter and ordering as findLatestVersionVendorByCodeAndStatus, but only the id is read
   * instead of the whole row.
   */
  @Query(nativeQuery = true, value = "select id from vendor where code = :code and status = :status and is_active = 1 order by version desc limit 1")
  Long findLatestVersionVendorIdByCodeAndStatus(@Param("code") String code,
      @Param("status") String status);

  /**
   * FOR UPDATE makes the database lock the rows it reads until the surrounding transaction ends,
   * so a concurrent caller for the same code waits. The lock lasts only when the query runs inside
   * a transaction. Status and isActive are ignored, so the query returns the highest version
   * across all rows of the code, or null when the code has none.
   */
  @Query(
      nativeQuery = true,
      value =
          "select version from vendor where code = :code order by version desc limit 1 for update ")
  Integer findAndBlockLatestVersionVendorByCode(@Param("code") String code);

  /**
   * Returns codes, not entities, for an exact name match that skips DISCARDED rows. An empty list
   * means the name is unused, and a code can repeat when several of its rows qualify.
   */
  @Query("select vendor.code from Vendor vendor where vendor.name = :displayName and vendor.status<>'DISCARDED' and vendor.isActive = 1")
  List<String> findByDisplayName(@Param("displayName") String displayName);

  /**
   * Same shape as findByDisplayName, matching the KYC value exactly.
   */
  @Query("select vendor.code from Vendor vendor where vendor.kyc = :kyc and vendor.status<>'DISCARDED' and vendor.isActive = 1")
  List<String> findByKyc(@Param("kyc") String kyc);

  /**
   * Same shape as findByDisplayName, matching the display code exactly.
   */
  @Query("select vendor.code from Vendor vendor where vendor.displayCode = :displayCode and vendor.status<>'DISCARDED' and vendor.isActive = 1")
  List<String> findByDisplayCode(@Param("displayCode") String displayCode);

  /**
   * Code and upper-cased name are both compared to the one pattern, so the caller supplies the
   * wildcards and upper-case text for the name to match, as in '%ABC%'. The Set removes duplicates
   * only as far as VendorSearchDTO's equals allows.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSearchDTO(vendor.code,  vendor.name, vendor.legalEntityName, vendor.parentCode) from Vendor vendor where (vendor.code like :code or upper( vendor.name ) like :code) and vendor.status<>'DISCARDED' and vendor.isActive = 1")
  Set<VendorSearchDTO> findByCodePattern(@Param("code") String code);

  /**
   * Same search as findByCodePattern, but it keeps only ACTIVE status instead of just excluding
   * DISCARDED.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSearchDTO(vendor.code,  vendor.name, vendor.legalEntityName, vendor.parentCode) from Vendor vendor where (vendor.code like :code or upper( vendor.name ) like :code) and vendor.status = 'ACTIVE' and vendor.isActive = 1")
  Set<VendorSearchDTO> findActiveByCodePattern(@Param("code") String code);

  /**
   * Same ACTIVE search as findActiveByCodePattern with the row id added. Ids differ per row, so
   * several qualifying rows of one code give separate entries.
   */
  @Query("select new com.dortavik.vms.dtos.VendorSearchIdDTO(vendor.code,  vendor.name, vendor.legalEntityName, vendor.parentCode, vendor.id) from Vendor vendor where (vendor.code like :code or upper( vendor.name ) like :code) and vendor.status = 'ACTIVE' and vendor.isActive = 1")
  Set<VendorSearchIdDTO> findActiveWithIdByCodePattern(@Param("code") String code);


}
