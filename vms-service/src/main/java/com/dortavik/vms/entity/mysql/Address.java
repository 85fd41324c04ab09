package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.AddressType;

import java.util.Objects;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Billing or mailing address of a vendor or a site; state holds the state's ISO code. Attention
 * and contact are kept for mailing addresses only.
 */
@Entity
@Table(name = "address")
@Auditable
@Getter
@Setter
@NoArgsConstructor
public class Address extends OwnerWiseAuditableEntity {

  /**
   * Stored by the enum name, so renaming an AddressType constant breaks rows already saved.
   */
  @Column(name = "address_type")
  @Enumerated(EnumType.STRING)
  private AddressType addressType;

  @Column(name = "address_line1")
  private String addressLine1;

  @Column(name = "address_line2")
  private String addressLine2;

  @Column(name = "city")
  private String city;

  @Column(name = "state")
  private String state;

  @Column(name = "pincode")
  private String pincode;

  @Column(name = "attention_to")
  private String attentionTo;

  @Column(name = "contact")
  private String contact;

  /**
   * Whether the given mailing address is at the same place as this billing address: same lines,
   * city, state and pincode. A missing mailing address is not the same.
   */
  public boolean sameAsBillingAddress(Address mailingAddress) {
    // Type, attention and contact are left out, so two addresses that differ only in those still
    // count as the same place.
    return mailingAddress != null
        && Objects.equals(addressLine1, mailingAddress.getAddressLine1())
        && Objects.equals(addressLine2, mailingAddress.getAddressLine2())
        && Objects.equals(city, mailingAddress.getCity())
        && Objects.equals(state, mailingAddress.getState())
        && Objects.equals(pincode, mailingAddress.getPincode());
  }

  @Override
  public String toString() {
    return addressLine1 + ", " + city + ", " + state + " " + pincode;
  }
}
