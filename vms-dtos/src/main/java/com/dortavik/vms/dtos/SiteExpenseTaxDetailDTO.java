/*
 * Groups the TDS tax code, TAN number and payment detail for a site expense. Only the TAN number
 * carries its own constraint here.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;

import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
@Builder
public class SiteExpenseTaxDetailDTO {

	private TdsTaxCodeDTO tdsTaxCode;

	@Pattern(regexp = Regex.TAN_REGEX, message = ResponseMessage.INVALID_FORMAT)
	private String tanNumber;

	private PaymentDetailDTO paymentDetail;
}
