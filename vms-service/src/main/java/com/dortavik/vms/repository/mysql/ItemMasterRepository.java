/*
 * Although typed on ItemMaster, the repository's JPQL queries return Item rows. They match a LIKE
 * pattern against either the item code or its master's item name.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.item.Item;
import com.dortavik.vms.entity.mysql.item.ItemMaster;
import com.dortavik.vms.enums.ItemStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

@Repository
public interface ItemMasterRepository extends JpaRepository<ItemMaster, Long> {

  /**
   * Exact-name lookup that returns null when there is no match.
   */
  ItemMaster findByItemName(String itemName);

  /**
   * The pattern goes to LIKE unchanged, so the caller supplies the wildcards; "%ab%" matches any
   * code or master name containing ab. Items must be active, have the given status, and have an
   * expense component whose name equals expenseType.
   */
  @Query("select item from Item as item where item.itemMaster.expenseComponent.name = :expenseType "
      + "and item.isActive = 1 and item.status = :status and ( item.code like :pattern or "
      + "item.itemMaster.itemName like :pattern) ")
  List<Item> findByItemCodeAndExpenseAndStatusIs(@Param("pattern") String pattern, @Param("expenseType")
      String expenseType, @Param("status") ItemStatus status);

  /**
   * Same pattern match over every active item, with no expense or status filter.
   */
  @Query("select item from Item as item where  item.isActive = 1 and ( item.code like :pattern or "
          + "item.itemMaster.itemName like :pattern) ")
  List<Item> findByItemNameLike(@Param("pattern") String pattern);

  /**
   * Same as the status-filtered search above, minus the status condition.
   */
  @Query("select item from Item as item where item.itemMaster.expenseComponent.name = :expenseType "
      + "and item.isActive = 1 and ( item.code like :pattern or "
      + "item.itemMaster.itemName like :pattern) ")
  List<Item> findByItemCodeAndExpense(@Param("pattern") String pattern, @Param("expenseType")
      String expenseType);
}
