/*
 * Maps a named value attached to one SiteExpense, with a display name and an optional sequence
 * number. The many-to-one link owns the foreign key, while siteExpenseId exposes the same column
 * read-only. getAttributeKey combines name and sequence into the key that identifies an attribute.
 */
package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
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
@Table(name = "expense_attribute")
@Auditable
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class ExpenseAttribute extends OwnerWiseAuditableEntity {

  @Column(name = "name")
  private String name;

  @Column(name = "display_name")
  private String displayName;

  @Column(name = "value")
  private String value;

  @Column(name = "sequence")
  private Integer sequence;

  /**
   * Saving an attribute also saves its SiteExpense; deleting it leaves the SiteExpense.
   */
  @JsonIgnore
  @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
  @JoinColumn(name = "site_expense_id", nullable = false)
  private SiteExpense siteExpense;

  /**
   * Maps the same column as the join above, so it is neither inserted nor updated; only the
   * siteExpense relationship writes the value.
   */
  @Column(name = "site_expense_id", updatable = false, insertable = false)
  private Long siteExpenseId;

  @UniqueKeyGetter
  public String getAttributeKey() {
    // Example: name rent with sequence 2 gives rent2; with a null sequence the key is just rent.
    String key = name;
    if(sequence != null) {
      key += sequence;
    }
    return key;
  }

  @IgnoreApproval
  public Long getSiteExpenseId() {
    return siteExpenseId;
  }

  /**
   * Leaves siteExpense unset; its join column is declared non-null, so set it before saving.
   */
  public ExpenseAttribute(String name, String displayName, String value, Integer sequence) {
    this.name = name;
    this.displayName = displayName;
    this.value = value;
    this.sequence = sequence;

  }

  @IgnoreApproval
  public SiteExpense getSiteExpense() {
    return siteExpense;
  }

}
