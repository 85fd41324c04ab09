/*
 * Maps a row of the subcategory table, each belonging to one ItemMaster and referenced by items in
 * either of two slots. The two item lists are the inverse sides of Item.subcategory1 and
 * Item.subcategory2, so they only reflect links set on the Item.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.enums.CategoryLevel;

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
@Table(name = "subcategory")
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Subcategory extends BaseAuditableEntity {

  /**
   * The field is named categoryLevel but the column is category, which matters when writing native
   * SQL.
   */
  @Column(name = "category")
  @Enumerated(EnumType.STRING)
  private CategoryLevel categoryLevel;

  @Column(name = "value")
  private String value;

  @Column(name = "sequence_number")
  private Long sequenceNumber;

  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumn(name = "item_master_id")
  private ItemMaster itemMaster;

  /**
   * Cascading ALL, removal included, deletes every item that uses this subcategory in the first
   * slot; the next list does the same for the second.
   */
  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "subcategory1")
  private List<Item> subcategory1;

  @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY, mappedBy = "subcategory2")
  private List<Item> subcategory2;

}
