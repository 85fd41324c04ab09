/*
 * Reads active ExpenseComponent rows by name, by one or several expense types, by GL code or name
 * lists, or all at once.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ExpenseComponentRepository extends JpaRepository<ExpenseComponent, Long> {

  /**
   * Single-result lookup that yields null when nothing matches.
   */
  ExpenseComponent findByNameAndIsActiveIsTrue(String name);

  List<ExpenseComponent> findAllByExpenseTypeAndIsActiveIsTrue(ExpenseType expenseType);

  List<ExpenseComponent> findAllByExpenseTypeInAndIsActiveIsTrue(List<ExpenseType> expenseTypeList);

  List<ExpenseComponent> findAllByIsActiveIsTrue();
  /**
   * The method name parses as (glCode in glCodes AND active) OR (name in names AND active). A
   * component matching either list is therefore returned, provided it is active.
   */
  List<ExpenseComponent> findByGlCodeInAndIsActiveIsTrueOrNameInAndIsActiveIsTrue(List<String> glCodes,List<String> names);
}
