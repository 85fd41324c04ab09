/*
 * Contract for the item master: creating, viewing, filtering, exporting and rejecting items,
 * reading their action logs, and searching by name or category.
 */
package com.dortavik.vms.service;

import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.vms.dtos.ItemDTO;
import com.dortavik.vms.dtos.ItemFilterRequestDTO;

import java.util.List;
import java.util.Map;

public interface ItemMasterService {

  /* creates or updates an item */
  ItemDTO upsert(ItemDTO itemDTO);

  /* fetches an item with the given code */
  ItemDTO view(String itemCode);

  /**
   * Page and size choose the slice that the PaginatedResponse returns.
   */
  PaginatedResponse<ItemDTO> filter(ItemFilterRequestDTO itemFilterRequest, int page, int size);

  /**
   * Exports the items selected by the filter as bytes; it takes no page or size.
   */
  byte[] download(ItemFilterRequestDTO filterRequest);

  List<EntityActionLedgerDTO> getActionLogs(String itemCode);

  List<ItemDTO> getItemByNameAndExpense(String name, String expenseType);

  List<ItemDTO> getItemByName(String name);

  /* get categories for auto complete search with filter parameter */
  Map<String, List<ItemDTO>> getItemCategories(String searchString, String expenseType);

  /**
   * Same category search as getItemCategories, but without the expense type narrowing.
   */
  Map<String, List<ItemDTO>> getItemCategoriesWithoutExpense(String searchString);

  void reject(String itemCode);

  Boolean validateItems(List<ItemDTO> items);

  /**
   * This overload filters by a list of item codes instead of a filter request, and it is not
   * paged.
   */
  List<ItemDTO> filter(List<String> itemCodes);
}
