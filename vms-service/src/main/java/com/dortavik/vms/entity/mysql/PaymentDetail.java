package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.AccountType;
import com.dortavik.vms.enums.PaymentMethod;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * How a vendor is paid: by EFT to a bank account, by cheque, or by demand draft payable at a
 * place. The payment identifier is its unique key within the vendor.
 */
@Entity
@Table(name = "payment_detail")
@Auditable
@Getter
@Setter
@NoArgsConstructor
public class PaymentDetail extends OwnerWiseAuditableEntity {

  @Column(name = "payment_identifier")
  private String paymentIdentifier;

  /**
   * Stored by name, as is accountType, so renaming a constant of either enum breaks rows already
   * saved.
   */
  @Column(name = "payment_method")
  @Enumerated(EnumType.STRING)
  private PaymentMethod paymentMethod;

  @Column(name = "account_name")
  private String accountName;

  @Column(name = "account_number")
  private String accountNumber;

  @Column(name = "account_type")
  @Enumerated(EnumType.STRING)
  private AccountType accountType;

  @Column(name = "bank_ifsc")
  private String bankIFSC;

  @Column(name = "bank_name")
  private String bankName;

  @Column(name = "payable_at")
  private String payableAt;

  // This side writes the vendor_id column; vendorId is its read-only mirror.
  @ManyToOne(fetch = FetchType.LAZY)
  @JoinColumn(name = "vendor_id")
  private Vendor vendor;

  /**
   * Filled only after a flush or reload. Setting vendor does not update it.
   */
  @Column(name = "vendor_id", insertable = false, updatable = false)
  private Long vendorId;

  /**
   * Hidden from JSON so that serialising never loads the lazy vendor, and kept out of approval
   * comparisons. vendorId carries the link.
   */
  @JsonIgnore
  @IgnoreApproval
  public Vendor getVendor() {
    return vendor;
  }

  @IgnoreApproval
  public Long getVendorId() {
    return vendorId;
  }

  /**
   * Marked as the unique key, so two payment details of a vendor with the same identifier share
   * one key.
   */
  @UniqueKeyGetter
  public String getPaymentIdentifier() {
    return paymentIdentifier;
  }

  // Prints only the identifier, so no lazy association is loaded.
  @Override
  public String toString() {
    // An unset identifier prints as "paymentIdentifier : null".
    return "paymentIdentifier : " + paymentIdentifier;
  }
}
