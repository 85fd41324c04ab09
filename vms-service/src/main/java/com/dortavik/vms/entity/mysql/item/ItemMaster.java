/*
 * Maps a row of item_master, the parent that items and subcategories point back to through their
 * item_master_id columns. Both child lists are the inverse side, so the foreign key is written
 * only from Item.itemMaster or Subcategory.itemMaster; adding to a list alone stores nothing.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ItemType;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "item_master")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class ItemMaster extends BaseAuditableEntity {

  @Column(name = "item_type")
  @Enumerated(EnumType.STRING)
  private ItemType itemType;

  @Column(name = "item_name", nullable = false)
  private String itemName;

  @Column(name = "expense_nature")
  @Enumerated(EnumType.STRING)
  private ExpenseNature expenseNature;

  /**
   * CascadeType.ALL includes REMOVE, so deleting a master also deletes its subcategories, and the
   * items list below does the same for items.
   */
  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "itemMaster")
  private List<Subcategory> subcategoryList;

  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "itemMaster")
  private List<Item> itemList;

  /**
   * Cascade leaves out REMOVE, so deleting a master keeps the ExpenseComponent it points to.
   */
  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumn(name = "expense_component_id")
  private ExpenseComponent expenseComponent;

}
