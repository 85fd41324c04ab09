/*
 * Holds a vendor's core registration data, with Bean Validation constraints whose patterns come
 * from shared Regex constants and whose failure message is ResponseMessage.INVALID_FORMAT.
 * Billing, mailing and the business classification are required and marked @Valid, so validating
 * this object also validates them. Document metadata, remarks and status carry no constraints
 * here.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;
import com.dortavik.vms.enums.KycDocumentType;
import com.dortavik.vms.enums.OrganisationType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.SafeHtml;

@AllArgsConstructor
@Builder
@NoArgsConstructor
public class VendorBasicDetailsDTO {
    @Getter
    @Setter
    private Long id;
    @Getter
    @Pattern(regexp = Regex.VENDOR_CODE_REGEX,
            message = ResponseMessage.INVALID_FORMAT)
    @Setter
    private String code;
    @Getter
    @Pattern(regexp = Regex.PARENT_CODE_REGEX,
            message = ResponseMessage.INVALID_FORMAT)
    @Setter
    private String parentCode;
    /**
     * Allows letters, digits, whitespace and the characters . , \ - & / ( ).
     */
    @Getter
    @Pattern(regexp = Regex.DISPLAY_NAME_REG_EX,
            message = ResponseMessage.INVALID_FORMAT)
    @SafeHtml @NotNull
    @Size(max = 255)
    @Setter
    private String name; // Vendor Name

    @Getter
    @Pattern(regexp = Regex.DISPLAY_CODE_REG_EX,
            message = ResponseMessage.INVALID_FORMAT)
    @Setter
    private String displayCode;

    @Getter
    @Pattern(regexp = Regex.DISPLAY_NAME_REG_EX,
            message = ResponseMessage.INVALID_FORMAT)
    @SafeHtml @NotNull
    @Size(max = 255)
    @Setter
    private String legalEntityName;

    @Getter
    @NotNull
    @Setter
    private OrganisationType organisationType;

    @Getter
    @Pattern(regexp = Regex.KYC_REGEX,
            message = ResponseMessage.INVALID_FORMAT)
    @Setter
    private String kyc;

    @Getter
    @Pattern(regexp = Regex.CIN_REGEX,
            message = ResponseMessage.INVALID_FORMAT)
    @Setter
    private String cin;

    @Getter
    @Setter
    private KycDocumentType kycDocumentType;

    @Getter
    @Valid @NotNull
    @Setter
    private AddressDTO billing;

    @Getter
    @Valid @NotNull
    @Setter
    private AddressDTO mailing;

    /**
     * This is a primitive, so it defaults to false, and nothing here ties it to whether mailing
     * matches billing.
     */
    @Getter
    @Setter
    private boolean sameAsBillingAddress;

    @Getter
    @Setter
    private boolean gstApplicable;

    @Getter
    @Setter
    private List<RemarkDTO> remarks;

    @Getter
    @Setter
    private VendorStatus status;

    @Getter
    @Valid @NotNull
    @Setter
    private BusinessClassificationDTO businessClassificationDTO;

    @Getter
    @Setter
    private List<DocumentMetaDataDTO> registrationCertificates;

    @Getter
    @Setter
    private List<DocumentMetaDataDTO> panCards;

    @Getter
    @Setter
    private List<DocumentMetaDataDTO> msmedCertificates;

    @Getter
    @Setter
    private List<DocumentMetaDataDTO> cins;

    @Getter
    @Setter
    private List<DocumentMetaDataDTO> others;

    /**
     * This is a Boolean wrapper, unlike gstApplicable, so it can be null when not supplied.
     */
    @Getter
    @Setter
    private Boolean isAirVendor;

    /**
     * Unlike the other identifiers, gstin has no pattern or size check, and nothing here links it
     * to gstApplicable.
     */
    @Getter
    @Setter
    private String gstin;


    @Getter
    public static class BusinessClassificationDTO {
        @Size(max = 255)
        @Setter
        private String certificateNumber;

        private Long startDate;
        private Long endDate;

        public void setStartDate(final Long startDate) {
            this.startDate = startDate;
        }

        public void setEndDate(final Long endDate) {
            this.endDate = endDate;
        }

    }
}
