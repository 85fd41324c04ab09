/*
 * Contract for a vendor's payment details: reading them by vendor id and status, creating them
 * with or without validation, bank lookups, and attaching documents.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.BankInfoDTO;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.entity.mysql.PaymentDetail;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;

public interface PaymentDetailService {

  List<PaymentDetailDTO> getPaymentDetailsForVendorId(Long vendorId, VendorStatus vendorStatus);

  List<PaymentDetailDTO> createPaymentDetails(
      List<PaymentDetailDTO> paymentDetails,
      Vendor vendor);

  /**
   * Returns entities instead of DTOs and skips the validation that createPaymentDetails performs.
   */
  List<PaymentDetail> createPaymentDetailsWithoutValidations(List<PaymentDetailDTO> paymentDetails,
      Vendor vendor);

  List<BankInfoDTO> getAllBankInfo();

  String getBankNameFromIFSC(String ifsc);

  void setDocuments(List<PaymentDetailDTO> vendorPayments, String vendorCode, VendorStatus status);

  /**
   * Picks one of the vendor's payment details by its payment identifier.
   */
  PaymentDetail getPaymentDetailsForVendorIdByPaymentIdentifier(Long vendorId,
      String paymentIdentifier);
}
