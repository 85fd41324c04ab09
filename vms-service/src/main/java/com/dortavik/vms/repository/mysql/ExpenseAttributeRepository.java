/*
 * JPQL queries over ExpenseAttribute that walk from the attribute through its site expense and
 * site to the owning vendor.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.ExpenseAttribute;
import com.dortavik.vms.helper.dto.SiteCardDetailHelperDTO;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface ExpenseAttributeRepository extends JpaRepository<ExpenseAttribute, Long> {

  List<ExpenseAttribute> findByValueAndIsActiveIsTrue(String value);

  /**
   * Returns active attributes with the given name whose value is one of the given values and that
   * belong to some other vendor. That vendor's status must not be DISCARDED or MERGED. For
   * example, vendorCode V1, name X and values {a, b} return V2's active X=a attribute, but not
   * V1's own attribute or one from a merged vendor.
   */
  @Query("SELECT EA FROM ExpenseAttribute EA WHERE EA.name = :name AND EA.value IN :values AND EA.isActive = 1 AND EA.siteExpense.site.vendor.status NOT IN ( 'DISCARDED', 'MERGED' ) AND EA.siteExpense.site.vendor.code <> :vendorCode")
  List<ExpenseAttribute> findAttributesForDifferentNonDiscardedVendorsFromNameAndValues(
      @Param("vendorCode") String vendorCode, @Param("name") String name,
      @Param("values") Collection<String> values);

  /**
   * Filters only on site code, attribute activity and an ACTIVE vendor; no name condition is
   * applied. Each active attribute becomes one flattened row holding its site code, site expense
   * id, name, value and sequence.
   */
  @Query(" SELECT new com.dortavik.vms.helper.dto.SiteCardDetailHelperDTO(  "
      + "EA.siteExpense.site.code, EA.siteExpense.id, EA.name, EA.value, EA.sequence  "
      + ") FROM ExpenseAttribute EA WHERE EA.siteExpense.site.vendor.status = 'ACTIVE' "
      + " AND EA.siteExpense.site.code IN :siteCodes AND EA.isActive = 1 ")
  List<SiteCardDetailHelperDTO> findByNameAndSiteCode(
      @Param("siteCodes") List<String> siteCodes);

}
