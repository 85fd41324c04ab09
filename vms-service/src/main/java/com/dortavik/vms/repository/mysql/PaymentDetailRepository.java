/*
 * Reads active payment details. Single-result lookups key on the payment identifier plus the
 * vendor id column, while list lookups take the Vendor entity.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.PaymentDetail;
import com.dortavik.vms.entity.mysql.Vendor;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface PaymentDetailRepository extends JpaRepository<PaymentDetail, Long> {

  /**
   * Returns only the id, so no entity is loaded. The result is null when no active payment
   * matches.
   */
  @Query("SELECT payment.id FROM PaymentDetail payment where payment.paymentIdentifier=:paymentIdentifier "
      + "and payment.vendorId=:vendorId and payment.isActive = true")
  Long findIdOfActivePaymentByIdentifier(@Param("paymentIdentifier") String paymentIdentifier,
      @Param("vendorId") Long vendorId);

  /**
   * The same filter as the id query, returning the full row.
   */
  @Query("SELECT payment FROM PaymentDetail payment where payment.paymentIdentifier=:paymentIdentifier "
      + "and payment.vendorId=:vendorId and payment.isActive = true")
  PaymentDetail findActivePaymentByIdentifier(@Param("paymentIdentifier") String paymentIdentifier,
      @Param("vendorId") Long vendorId);

  /**
   * Compares the vendor association, so the Vendor passed in must be a persisted entity.
   */
  @Query("SELECT payment FROM PaymentDetail payment where payment.vendor = :vendor and payment.isActive = true")
  List<PaymentDetail> findActivePaymentDetailsByVendor(@Param("vendor") Vendor vendor);

  /**
   * Returns just the identifiers of the vendor's active payments.
   */
  @Query("SELECT payment.paymentIdentifier FROM PaymentDetail payment where payment.vendor = :vendor "
      + "and payment.isActive = true")
  List<String> findIdentifiersOfActivePaymentForVendor(@Param("vendor") Vendor vendor);

}
