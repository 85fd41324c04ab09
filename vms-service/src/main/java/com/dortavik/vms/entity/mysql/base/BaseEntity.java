package com.dortavik.vms.entity.mysql.base;

import com.dortavik.vms.annotations.IgnoreApproval;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;
import javax.persistence.Version;

import lombok.Getter;
import lombok.Setter;

import org.joda.time.DateTime;

/**
 * Root of every entity: database id, optimistic-lock version, created and updated times in epoch
 * millis, and the active flag that soft deletes clear. None of these take part in approval
 * comparisons.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class BaseEntity {

  /**
   * IDENTITY means the database assigns the id on insert. It stays null until the row is written,
   * and Hibernate inserts at persist time rather than batching.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "id")
  protected Long id;

  /**
   * Raised by JPA on each update. Saving a copy that holds an older number fails with an
   * optimistic lock error.
   */
  @Version
  @Column(name = "record_version_number")
  protected Integer recordVersionNumber;

  @Column(name = "created_timestamp")
  protected Long createdTimestamp;

  @Column(name = "updated_timestamp")
  protected Long updatedTimestamp;

  /**
   * Rows start active; the Where clauses and IsActiveIsTrue lookups leave inactive rows out.
   */
  @Column(name = "is_active")
  protected Boolean isActive = true;

  @IgnoreApproval
  public Long getId() {
    return this.id;
  }

  @IgnoreApproval
  public Integer getRecordVersionNumber() {
    return this.recordVersionNumber;
  }

  @IgnoreApproval
  public Long getCreatedTimestamp() {
    return this.createdTimestamp;
  }

  @IgnoreApproval
  public Long getUpdatedTimestamp() {
    return this.updatedTimestamp;
  }

  @IgnoreApproval
  public Boolean getIsActive() {
    return this.isActive;
  }

  /**
   * A second getter for the same flag, so both "active" and "isActive" read it.
   */
  @IgnoreApproval
  public Boolean getActive() {
    return this.isActive;
  }

  /**
   * Takes a primitive, so it sets true or false but never null.
   */
  public void setActive(boolean active) {
    this.isActive = active;
  }

  @PrePersist
  public void onCreate() {
    // Both stamps take the same epoch millis. Subclasses that override this hook replace it.
    this.createdTimestamp = this.updatedTimestamp = DateTime.now().getMillis();
  }

  @PreUpdate
  protected void onUpdate() {
    this.updatedTimestamp = DateTime.now().getMillis();
  }
}
