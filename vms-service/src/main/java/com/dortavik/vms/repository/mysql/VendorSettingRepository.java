/*
 * Spring Data JPA finders for VendorSetting rows, each limited to rows flagged as the latest
 * version and active. They select by vendor code and expense type, or by billing cycle and trigger
 * day.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.VendorSetting;
import com.dortavik.vms.enums.BillingCycle;
import com.dortavik.vms.enums.ExpenseType;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface VendorSettingRepository extends JpaRepository<VendorSetting, Long> {
  /**
   * Single-result form: null if nothing matches, and an exception if more than one latest active
   * setting matches the pair.
   */
  VendorSetting findByVendorCodeAndExpenseTypeAndIsLatestVersionIsTrueAndIsActiveIsTrue(String vendorCode, ExpenseType type);

  /**
   * Returns the latest active settings of one vendor for any of the given expense types.
   */
  List<VendorSetting> findByVendorCodeAndExpenseTypeInAndIsLatestVersionIsTrueAndIsActiveIsTrue(String vendorCode,
      Set<ExpenseType> types);

  /**
   * Batch form that matches any combination of a listed vendor code and a listed expense type.
   */
  List<VendorSetting> findByVendorCodeInAndExpenseTypeInAndIsLatestVersionIsTrueAndIsActiveIsTrue(Set<String> vendorCodes,
      Set<ExpenseType> types);

  /**
   * The given triggerDay must match triggerDay exactly, for example 3 matches only settings with
   * triggerDay 3.
   */
  Collection<VendorSetting> findByTriggerDayAndBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(Integer triggerDay, BillingCycle billingCycle);

  /**
   * Greater-or-equal on triggerDay, so 28 returns settings with trigger day 28 or higher for the
   * cycle.
   */
  Collection<VendorSetting> findByTriggerDayGreaterThanEqualAndBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(
      Integer triggerDay, BillingCycle billingCycle);

  /**
   * Trigger day plays no part here; every latest active setting of the cycle is returned.
   */
  Collection<VendorSetting> findByBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(BillingCycle billingCycle);
}
