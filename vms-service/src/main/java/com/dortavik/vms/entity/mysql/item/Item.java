/*
 * Maps a row of the item table, linking each item to an ItemMaster and up to two Subcategory rows.
 * All three links are lazy many-to-one associations that cascade persist and merge but not remove,
 * so saving an item can insert a new master or subcategory alongside it. The builder goes through
 * the all-arguments constructor, which covers only fields declared here; JPA uses the no-arguments
 * one.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.ItemStatus;

import java.math.BigDecimal;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "item")
@Auditable
@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class Item extends OwnerWiseAuditableEntity {

  @Column(name = "code")
  private String code;

  @Column(name = "description")
  private String description;

  /**
   * Stored as the constant's name, so renaming an ItemStatus constant no longer matches existing
   * rows.
   */
  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private ItemStatus status;

  @Column(name = "gst")
  private BigDecimal gst;

  @Column(name = "tax_recoverable")
  private Boolean taxRecoverable;

  @Column(name = "hsn_sac")
  private String hsnSac;

  /**
   * Persisting or merging an Item cascades to its ItemMaster, which other items may share; removing
   * it does not.
   */
  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumn(name = "item_master_id")
  private ItemMaster itemMaster;

  /**
   * Two separate foreign keys into the same subcategory table; Subcategory maps the reverse side
   * of each as its own list.
   */
  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumn(name = "subcategory_1_id")
  private Subcategory subcategory1;

  @ManyToOne(cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH}, fetch = FetchType.LAZY)
  @JoinColumn(name = "subcategory_2_id")
  private Subcategory subcategory2;

}
