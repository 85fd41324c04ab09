/*
 * Stamps who created and last changed a row, plus its timestamps, through JPA lifecycle callbacks
 * that read the user from UserContext.current(). onCreate runs before the first insert and
 * onUpdate before each later update, so subclasses get auditing without calling anything.
 */
package com.dortavik.vms.entity.mysql.base;

import com.dortavik.finance.context.UserContext;
import com.dortavik.vms.annotations.IgnoreApproval;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

@Getter
@Setter
@MappedSuperclass
public abstract class BaseAuditableEntity extends BaseEntity {

  @Column(name = "created_by")
  protected String createdBy;

  @Column(name = "last_updated_by")
  protected String lastUpdatedBy;

  /**
   * Written out by hand so the annotation can sit on the getter; Lombok then does not generate
   * this one.
   */
  @IgnoreApproval
  public String getCreatedBy() {
    return this.createdBy;
  }

  @IgnoreApproval
  public String getLastUpdatedBy() {
    return this.lastUpdatedBy;
  }

  @PrePersist
  @Override
  public void onCreate() {
    final UserContext user = UserContext.current();
    // A missing username is replaced on the shared context itself, so later calls in the same
    // context see it too.
    if (user.getUsername() == null) {
      user.setUsername("Automated user");
    }
    this.createdBy = this.lastUpdatedBy = user.getUsername();

    // A timestamp set before persisting is kept, otherwise now is used; updatedTimestamp then
    // copies it, so a new row's two timestamps are equal.
    this.setCreatedTimestamp(
      this.getCreatedTimestamp() == null
        ? DateTime.now().getMillis()
        : this.getCreatedTimestamp());
    this.setUpdatedTimestamp(this.getCreatedTimestamp());
  }

  @PreUpdate
  @Override
  protected void onUpdate() {
    final UserContext user = UserContext.current();
    if (user.getUsername() == null) {
      user.setUsername("Automated user");
    }
    this.lastUpdatedBy = user.getUsername();
    this.setUpdatedTimestamp(DateTime.now().getMillis());
  }
}
