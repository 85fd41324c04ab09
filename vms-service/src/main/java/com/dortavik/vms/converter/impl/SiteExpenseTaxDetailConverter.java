/*
 * Converts a site expense's tax details: a TAN number plus a nested TDS tax code and payment
 * detail. The nested objects are delegated to their own converters, and both directions return
 * null for null input.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.SiteExpenseTaxDetailDTO;
import com.dortavik.vms.entity.mysql.SiteExpenseTaxDetail;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SiteExpenseTaxDetailConverter extends AbstractListConverter<SiteExpenseTaxDetailDTO, SiteExpenseTaxDetail>{
  @Autowired
  private PaymentDetailConverter paymentDetailConverter;
  @Autowired
  private TdsTaxCodeConverter tdsTaxCodeConverter;
  @Override
  public SiteExpenseTaxDetail convertTo(SiteExpenseTaxDetailDTO source) {
    if(source == null) {
      return null;
    }

    // A missing tax code or payment detail becomes null, because the delegate converters return
    // null for null input.
    return SiteExpenseTaxDetail.builder()
        .tanNumber(source.getTanNumber())
        .tdsTaxCode(tdsTaxCodeConverter.convertTo(source.getTdsTaxCode()))
        .paymentDetail(paymentDetailConverter.convertTo(source.getPaymentDetail()))
        .build();
  }

  @Override
  public SiteExpenseTaxDetailDTO convertFrom(SiteExpenseTaxDetail source) {
    if(source == null) {
      return null;
    }
    
    // Mirrors convertTo field for field, so the TAN number and both nested objects survive a round
    // trip.
    return SiteExpenseTaxDetailDTO.builder()
        .tanNumber(source.getTanNumber())
        .tdsTaxCode(tdsTaxCodeConverter.convertFrom(source.getTdsTaxCode()))
        .paymentDetail(paymentDetailConverter.convertFrom(source.getPaymentDetail()))
        .build();
  }
}
