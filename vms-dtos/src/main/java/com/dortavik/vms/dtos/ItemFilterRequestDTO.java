/*
 * Holds lists of codes, item names, expenses and statuses, plus one item type and one expense
 * nature, with Lombok accessors and a builder.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ItemStatus;
import com.dortavik.vms.enums.ItemType;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Setter
@Getter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class ItemFilterRequestDTO {

  /**
   * The fields are package-private, so other packages reach them through the Lombok getters and
   * setters.
   */
  List<String> codes;

  List<String> itemNames;

  List<String> expenses;

  List<ItemStatus> statuses;

  ItemType itemType;

  ExpenseNature expenseNature;
}
