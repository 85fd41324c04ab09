/*
 * Finds non-external SPOC detail rows for a batch of email addresses.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.SpocDetails;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SpocDetailRepository extends JpaRepository<SpocDetails, Long> {

  /**
   * Emails are matched exactly, and rows flagged as external are skipped.
   */
  List<SpocDetails> findByEmailInAndIsExternalIsFalse(List<String> emails);
}
