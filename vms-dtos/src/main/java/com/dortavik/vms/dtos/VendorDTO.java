/*
 * Bundles a vendor's basic details with its sites, vendorSpocs, payment details and a rejection
 * reason.
 */
package com.dortavik.vms.dtos;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.SafeHtml;

@AllArgsConstructor
@Builder
@NoArgsConstructor
public class VendorDTO {

    @Getter
    @Setter
    @Valid
    private VendorBasicDetailsDTO vendorBasicDetails;

    @Getter
    @Setter
    @SafeHtml
    private String rejectedReason;

    @Getter
    @Setter
    @Valid
    private List<SiteDTO> sites;

    @Getter
    @Setter
    @Valid
    private List<VendorSpocDTO> vendorSpocs;

    @Getter
    @Setter
    @Valid
    private List<PaymentDetailDTO> paymentDetailDTOS;

}
