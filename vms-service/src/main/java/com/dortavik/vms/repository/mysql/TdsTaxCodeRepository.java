/*
 * Spring Data JPA access to TdsTaxCode rows, looked up by code among active rows only.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.TdsTaxCode;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TdsTaxCodeRepository extends JpaRepository<TdsTaxCode, Long> {

  /**
   * Inactive rows are skipped, so a code whose only row is inactive yields an empty Optional.
   */
  Optional<TdsTaxCode> findByCodeAndIsActiveIsTrue(String code);
}
