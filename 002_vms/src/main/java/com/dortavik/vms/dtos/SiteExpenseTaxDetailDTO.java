package com.dortavik.vms.dtos;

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

	/**
	 * Ten characters exactly: four capitals, five digits, one capital; null is accepted.
	 */
	@Pattern(regexp = "[A-Z]{4}[0-9]{5}[A-Z]{1}", message = "Invalid format")
	private String tanNumber;

	private PaymentDetailDTO paymentDetail;
}
