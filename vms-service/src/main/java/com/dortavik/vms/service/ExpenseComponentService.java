/*
 * Contract for expense components: lookup and deletion by name, bulk addition, and listing by
 * expense type, by site code or in full.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.ExpenseComponentDTO;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;

public interface ExpenseComponentService {

  ExpenseComponent getByName(String component);

  void addExpenseComponents(List<ExpenseComponentDTO> expenseComponentDTOs);

  void deleteExpenseComponent(String component);

  List<ExpenseComponentDTO> getByExpenseType(ExpenseType expenseType);

  /**
   * The list overload returns components for several expense types in one call.
   */
  List<ExpenseComponentDTO>  getByExpenseType(List<ExpenseType> types);

  List<ExpenseComponentDTO> getBySiteCode(String siteCode);

  List<ExpenseComponentDTO> findAll();
}
