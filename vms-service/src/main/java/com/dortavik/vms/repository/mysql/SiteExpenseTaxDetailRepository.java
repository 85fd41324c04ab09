/*
 * Fetches active tax details for a batch of payment detail ids.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.SiteExpenseTaxDetail;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SiteExpenseTaxDetailRepository extends JpaRepository<SiteExpenseTaxDetail, Long> {

  /**
   * Matches on the payment detail id column, so callers can pass ids without loading the payments.
   */
  List<SiteExpenseTaxDetail> findByPaymentDetailIdInAndIsActiveIsTrue(List<Long> paymentIds);
}
