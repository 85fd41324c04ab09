/*
 * Maps a parent record with a code, a name and a legal entity name; other columns are inherited
 * from BaseAuditableEntity. Lombok supplies getters, setters, a builder and both constructors.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "parent")
@Auditable
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class Parent extends BaseAuditableEntity {

  @Column(name = "code")
  private String code;

  @Column(name = "name")
  private String name;

  @Column(name = "legal_entity_name")
  private String legalEntityName;

}
