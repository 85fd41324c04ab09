package com.dortavik.vms.entity.mysql.base;

import com.dortavik.vms.annotations.IgnoreApproval;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

/**
 * An audited entity that belongs to an owner, the vendor whose id it holds; the audit trail of a
 * vendor is found by this owner id.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class OwnerWiseAuditableEntity extends BaseAuditableEntity {

  /**
   * Held as a string, not a Long like the vendor ids mapped elsewhere.
   */
  @Column(name = "owner_asset_id")
  protected String ownerAssetId;

  /**
   * Kept out of approval comparisons, so a change of owner is not shown as a change.
   */
  @IgnoreApproval
  public String getOwnerAssetId() {
    return this.ownerAssetId;
  }
}
