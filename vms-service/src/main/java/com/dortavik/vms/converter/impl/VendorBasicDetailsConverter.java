/*
 * Maps a vendor's basic details between VendorBasicDetailsDTO and the Vendor entity in both
 * directions. Mailing and billing addresses go through AddressConverter, and business
 * classification goes through BusinessClassificationConverter. Both directions return null for a
 * null source. Only the entity-to-DTO direction carries id and status, and it also works out the
 * sameAsBillingAddress flag.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.VendorBasicDetailsDTO;
import com.dortavik.vms.entity.mysql.Vendor;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class VendorBasicDetailsConverter extends AbstractListConverter<VendorBasicDetailsDTO, Vendor> {

  @Autowired
  private BusinessClassificationConverter businessClassificationConverter;
  @Autowired
  private AddressConverter addressConverter;

  @Override
  public Vendor convertTo(VendorBasicDetailsDTO source) {
    if (source == null) {
      return null;
    }
    // This direction sets neither id nor status, so the built entity leaves them at the builder's
    // defaults. gstApplicable is read with isGstApplicable here, but the reverse direction reads
    // it with getGstApplicable.
    return Vendor.builder()
        .cin(source.getCin())
        .code(source.getCode())
        .legalEntityName(source.getLegalEntityName())
        .name(source.getName())
        .displayCode(source.getDisplayCode())
        .organisationType(source.getOrganisationType())
        .parentCode(source.getParentCode())
        .kyc(source.getKyc())
        .kycDocumentType(source.getKycDocumentType())
        .gstApplicable(source.isGstApplicable())
        .mailingAddress(addressConverter.convertTo(source.getMailing()))
        .billingAddress(addressConverter.convertTo(source.getBilling()))
        .businessClassification(businessClassificationConverter.convertTo(source.getBusinessClassificationDTO()))
        .isAirVendor(source.getIsAirVendor())
        .gstin(source.getGstin())
        .build();
  }

  @Override
  public VendorBasicDetailsDTO convertFrom(Vendor source) {
    if (source == null) {
      return null;
    }
    // sameAsBillingAddress is true only when a billing address exists and its sameAsBillingAddress
    // check against the mailing address returns true. A null billing address gives false without
    // that check being called.
    return VendorBasicDetailsDTO.builder()
        .id(source.getId())
        .cin(source.getCin())
        .code(source.getCode())
        .legalEntityName(source.getLegalEntityName())
        .name(source.getName())
        .displayCode(source.getDisplayCode())
        .organisationType(source.getOrganisationType())
        .parentCode(source.getParentCode())
        .kyc(source.getKyc())
        .kycDocumentType(source.getKycDocumentType())
        .mailing(addressConverter.convertFrom(source.getMailingAddress()))
        .billing(addressConverter.convertFrom(source.getBillingAddress()))
        .sameAsBillingAddress(source.getBillingAddress() != null && source.getBillingAddress().sameAsBillingAddress(source.getMailingAddress()))
        .businessClassificationDTO(businessClassificationConverter.convertFrom(source.getBusinessClassification()))
        .status(source.getStatus())
        .gstApplicable(source.getGstApplicable())
        .isAirVendor(source.getIsAirVendor())
        .gstin(source.getGstin())
        .build();
  }
}
