/*
 * Maps an expense component: a name, a GL code and two enum classifications, plus the item masters
 * that point to it. It extends BaseEntity and is not marked Auditable, unlike the other entities
 * here.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseEntity;
import com.dortavik.vms.entity.mysql.item.ItemMaster;
import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "expense_component")
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ExpenseComponent extends BaseEntity {

  @Column(name = "name")
  private String name;

  @Column(name = "gl_code")
  private String glCode;

  @Column(name = "expense_nature")
  @Enumerated(EnumType.STRING)
  private ExpenseNature expenseNature;

  @Column(name = "expense_type")
  @Enumerated(EnumType.STRING)
  private ExpenseType expenseType;

  /**
   * ItemMaster's expenseComponent field owns the foreign key. Cascade ALL means saving or deleting
   * a component does the same to its items. The list is loaded lazily.
   */
  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy="expenseComponent")
  private List<ItemMaster> itemMasterList;
}
