/*
 * JPA entity stored in spoc_detail that holds one contact's name, email, phone number and an
 * external flag, with owner-scoped audit fields inherited from OwnerWiseAuditableEntity.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Entity
@Table(name = "spoc_detail")
@Getter
@Setter
@ToString(callSuper = true)
@Builder
@AllArgsConstructor
@NoArgsConstructor
@Auditable
public class SpocDetails extends OwnerWiseAuditableEntity {

  @Column(name = "name")
  private String name;

  @Column(name = "email")
  private String email;

  @Column(name = "phone_number")
  private String phoneNumber;

  /**
   * Boxed Boolean, so the column can hold null as well as true or false.
   */
  @Column(name = "is_external")
  private Boolean isExternal;

  /**
   * Because this method is written out, Lombok does not generate one, so log and audit text shows
   * only the email and none of the inherited fields.
   */
  @Override
  public String toString() {
    return " email " + email;
  }

}
