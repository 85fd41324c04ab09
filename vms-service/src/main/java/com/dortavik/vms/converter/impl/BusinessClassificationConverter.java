/*
 * Copies a vendor's business classification certificate number, start date and end date between
 * its DTO and the nested entity type. Each direction returns null for null input.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.VendorBasicDetailsDTO.BusinessClassificationDTO;
import com.dortavik.vms.entity.mysql.Vendor;

import org.springframework.stereotype.Component;

@Component
public class BusinessClassificationConverter extends AbstractListConverter<BusinessClassificationDTO, Vendor.BusinessClassification> {

    @Override
    public Vendor.BusinessClassification convertTo(BusinessClassificationDTO source) {
        if (source == null) {
            return null;
        }
        // No field besides these three is set on the new entity.
        Vendor.BusinessClassification businessClassification = new Vendor.BusinessClassification();
        businessClassification.setCertificateNumber(source.getCertificateNumber());
        businessClassification.setEndDate(source.getEndDate());
        businessClassification.setStartDate(source.getStartDate());
        return businessClassification;
    }

    @Override
    public BusinessClassificationDTO convertFrom(Vendor.BusinessClassification source) {
        if (source == null) {
            return null;
        }
        // Mirrors convertTo, so a round trip keeps exactly the certificate number and both dates.
        BusinessClassificationDTO businessClassification = new BusinessClassificationDTO();
        businessClassification.setCertificateNumber(source.getCertificateNumber());
        businessClassification.setEndDate(source.getEndDate());
        businessClassification.setStartDate(source.getStartDate());
        return businessClassification;
    }
}
