/*
 * Maps payment details (method, account name, number and type, bank name and IFSC, payable-at and
 * payment identifier) between DTO and entity. Both directions start from a null result and fill it
 * only when the source is non-null, so null input gives null output.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.entity.mysql.PaymentDetail;

import org.springframework.stereotype.Component;

@Component
public class PaymentDetailConverter extends AbstractListConverter<PaymentDetailDTO, PaymentDetail>{

  @Override
  public PaymentDetail convertTo(PaymentDetailDTO source) {
    PaymentDetail paymentDetail = null;
    if(source != null) {
      // The entity is filled through setters while the DTO side uses a builder. Both copy the same
      // eight fields, so a round trip keeps them all.
      paymentDetail  = new PaymentDetail();
      paymentDetail.setPaymentMethod(source.getPaymentMethod());
      paymentDetail.setAccountName(source.getAccountName());
      paymentDetail.setAccountNumber(source.getAccountNumber());
      paymentDetail.setAccountType(source.getAccountType());
      paymentDetail.setBankName(source.getBankName());
      paymentDetail.setBankIFSC(source.getBankIFSC());
      paymentDetail.setPayableAt(source.getPayableAt());
      paymentDetail.setPaymentIdentifier(source.getPaymentIdentifier());
    }
    return paymentDetail;
  }

  @Override
  public PaymentDetailDTO convertFrom(PaymentDetail source) {
    PaymentDetailDTO paymentDetailDTO = null;
    if(source != null) {
      paymentDetailDTO = PaymentDetailDTO.builder()
          .accountName(source.getAccountName())
          .accountNumber(source.getAccountNumber())
          .accountType(source.getAccountType())
          .bankIFSC(source.getBankIFSC())
          .bankName(source.getBankName())
          .payableAt(source.getPayableAt())
          .paymentIdentifier(source.getPaymentIdentifier())
          .paymentMethod(source.getPaymentMethod())
          .build();
    }
    return paymentDetailDTO;
  }
}
