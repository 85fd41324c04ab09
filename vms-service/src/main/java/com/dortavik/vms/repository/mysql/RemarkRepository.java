/*
 * Reads remarks attached to an entity and finds the highest remark version for an entity
 * identifier.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.entity.mysql.Remark;
import com.dortavik.vms.enums.DocumentStatus;

import java.util.List;

import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface RemarkRepository extends JpaRepository<Remark, Long> {

  /**
   * The Pageable limits and orders the rows. Because the return type is a List, not a Page, no
   * total count is run.
   */
  List<Remark> findByEntityIdentifierAndEntityTypeAndIsActiveIsTrue(String entityIdentifier, EntityType entityType, Pageable pageable);

  /**
   * Has no entity type condition, unlike the paged lookup.
   */
  List<Remark> findByEntityIdentifierAndStatusAndIsActiveIsTrue(String entityIdentifier, DocumentStatus status);

  List<Remark> findByIdInAndIsActiveIsTrue(List<Long> remarkIds);

  /**
   * coalesce turns an empty set into 1: versions 1, 2 and 3 give 3, and no remarks at all also
   * gives 1. The query has no isActive condition, so inactive remarks count as well.
   */
  @Query("SELECT coalesce(max(remark.version), 1) FROM Remark remark WHERE remark.entityIdentifier = :entityIdentifier")
  Integer getMaxActiveVersionByEntityIdentifier(@Param("entityIdentifier") String entityIdentifier);
}
