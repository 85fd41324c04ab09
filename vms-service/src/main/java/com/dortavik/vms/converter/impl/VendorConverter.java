/*
 * Converts a whole vendor between VendorDTO and Vendor. VendorBasicDetailsConverter builds the
 * core fields, and the site, payment-detail and SPOC list converters handle the child collections,
 * each copied into a new ArrayList. When converting to the DTO, it also flags as default each
 * payment detail whose identifier equals the vendor's defaultPayment.
 */
package com.dortavik.vms.converter.impl;

import com.google.common.collect.Lists;
import com.dortavik.vms.dtos.VendorDTO;
import com.dortavik.vms.entity.mysql.Vendor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendorConverter extends AbstractListConverter<VendorDTO, Vendor> {

  @Autowired
  private VendorBasicDetailsConverter vendorBasicDetailsConverter;
  @Autowired
  private SiteConverter siteConverter;
  @Autowired
  private SpocMappingConverter spocMappingConverter;
  @Autowired
  private PaymentDetailConverter paymentDetailConverter;

  @Override
  public Vendor convertTo(VendorDTO source) {
    // The Vendor built from the basic details is the object that receives the three collections
    // below.
    Vendor vendor = vendorBasicDetailsConverter.convertTo(source.getVendorBasicDetails());
    vendor.setSites(Lists.newArrayList(siteConverter.convertListTo(source.getSites())));
    vendor.setPaymentDetails(Lists.newArrayList(paymentDetailConverter.convertListTo(source.getPaymentDetailDTOS())));
    vendor.setVendorSpocMappings(Lists.newArrayList(spocMappingConverter.convertListTo(source.getVendorSpocs())));
    return vendor;
  }

  @Override
  public VendorDTO convertFrom(Vendor source) {
    VendorDTO vendorDTO = VendorDTO.builder()
        .vendorBasicDetails(vendorBasicDetailsConverter.convertFrom(source))
        .sites(Lists.newArrayList(siteConverter.convertListFrom(source.getSites())))
        .paymentDetailDTOS(Lists.newArrayList(paymentDetailConverter.convertListFrom(source.getPaymentDetails())))
        .vendorSpocs(Lists.newArrayList(spocMappingConverter.convertListFrom(source.getVendorSpocMappings())))
        .build();
    // This runs after build so the flag lands on the DTOs already held in the list. Matching
    // entries are set to true, and the rest keep whatever value the payment detail converter gave
    // them.
    vendorDTO.getPaymentDetailDTOS().forEach(paymentDetailDTO -> {
      if(paymentDetailDTO.getPaymentIdentifier().equals(source.getDefaultPayment()))
        paymentDetailDTO.setDefaultPayment(true);
    });
    return vendorDTO;
  }
}
