/*
 * Converts a vendor SPOC mapping between a flat DTO and an entity whose contact data (email, name
 * and phone number) sits in a nested SpocDetails object. convertTo builds that nested object from
 * the DTO's flat fields. convertFrom flattens it back and adds the site expense id for vendor POC
 * mappings.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.VendorSpocDTO;
import com.dortavik.vms.entity.mysql.SpocDetails;
import com.dortavik.vms.entity.mysql.VendorSpocMapping;
import com.dortavik.vms.enums.VendorSpocType;

import org.springframework.stereotype.Component;

@Component
public class SpocMappingConverter extends AbstractListConverter<VendorSpocDTO, VendorSpocMapping>{

  @Override
  public VendorSpocMapping convertTo(VendorSpocDTO source) {
    if(source == null) {
      return null;
    }
    
    return VendorSpocMapping.builder()
        .enableLogin(source.getEnableLogin())
        .expenseType(source.getExpenseType())
        .level(source.getLevel())
        .spoc(SpocDetails.builder()
            .email(source.getEmail())
            .name(source.getName())
            .phoneNumber(source.getPhoneNumber())
            .build())
        .spocType(source.getSpocType())
        .spocRole(source.getSpocRole())
        .build();
  }

  @Override
  public VendorSpocDTO convertFrom(VendorSpocMapping source) {
    if(source == null) {
      return null;
    }
    VendorSpocDTO dto = VendorSpocDTO.builder()
        .enableLogin(source.getEnableLogin())
        .expenseType(source.getExpenseType())
        .level(source.getLevel())
        .email(source.getSpoc().getEmail())
        .name(source.getSpoc().getName())
        .phoneNumber(source.getSpoc().getPhoneNumber())
        .spocType(source.getSpocType())
        .spocRole(source.getSpocRole())
        .build();
    
    // Only VENDOR_POC mappings get a site expense id, and for those the linked site expense must
    // be non-null. convertTo never sets this link.
    if(VendorSpocType.VENDOR_POC.equals(dto.getSpocType())) {
      dto.setSiteExpenseId(source.getSiteExpense().getId());
    }
    
    return dto;
  }
}
