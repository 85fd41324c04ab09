/*
 * A JPA entity for the sequence table that keeps a count for each pair of VMSEntityType and entity
 * key, with an id generated by the database.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.enums.VMSEntityType;

import java.beans.ConstructorProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "sequence")
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"id", "entityType", "entityKey", "count"})))
public class Sequence {

  // IDENTITY lets the database assign the id on insert, so a new Sequence has a null id until it
  // is persisted.
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private Long id;

  // The three columns are NOT NULL, and the entity type is stored by constant name.
  @Column(name = "entity_type", nullable = false)
  @Enumerated(EnumType.STRING)
  private VMSEntityType entityType;

  @Column(name = "entity_key", nullable = false)
  private String entityKey;

  @Column(name = "count", nullable = false)
  private Integer count;
}
