/*
 * Reads active DefaultExpenseSetting rows by expense type, either for one type or for a set of
 * types.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.DefaultExpenseSetting;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.JpaRepository;

public interface DefaultExpenseSettingRepository extends JpaRepository<DefaultExpenseSetting, Long> {

  /**
   * Returns a single row or null. If more than one active setting exists for the type, the call
   * fails instead of picking one.
   */
  DefaultExpenseSetting findByExpenseTypeAndIsActiveIsTrue(ExpenseType expenseType);

  List<DefaultExpenseSetting> findByExpenseTypeInAndIsActiveIsTrue(Set<ExpenseType> expenseTypes);

}
