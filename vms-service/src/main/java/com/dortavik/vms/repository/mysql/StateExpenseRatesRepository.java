/*
 * Spring Data JPA access to StateExpenseRates rows, which have Long ids.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.StateExpenseRates;
import com.dortavik.vms.enums.ExpenseType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface StateExpenseRatesRepository extends JpaRepository<StateExpenseRates, Long> {

  /**
   * Returns null when no row matches the pair, and Spring Data throws if several rows match.
   */
  StateExpenseRates findByStateAndExpenseType(String state, ExpenseType expenseType);

}
