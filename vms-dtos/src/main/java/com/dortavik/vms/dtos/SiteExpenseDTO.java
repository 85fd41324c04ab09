/*
 * Carries one site's expense setup: the expense type, action flags, tax details, attributes,
 * certificate metadata and contact persons. Bean Validation requires the expense type and checks
 * the site code against a pattern. It also cascades into the tax details, the expense attributes
 * and each SPOC entry. Lombok supplies the accessors, both constructors and a builder.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;
import com.dortavik.vms.dtos.attribute.ExpenseAttributesDTO;
import com.dortavik.vms.enums.ExpenseType;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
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
public class SiteExpenseDTO {

	@NotNull
	private ExpenseType expenseType;

	private SiteExpenseActionDTO siteExpenseActionDTO;

	@Pattern(regexp = Regex.SITE_CODE_REGEX, message = ResponseMessage.INVALID_FORMAT)
	private String siteCode;

	@Valid
	private SiteExpenseTaxDetailDTO taxDetails;

	@Valid
	private ExpenseAttributesDTO expenseAttributes;

	private List<DocumentMetaDataDTO> tanCertificates;

	private List<DocumentMetaDataDTO> tdsExemptionCertificates;

	@Valid
	private List<VendorSpocDTO> siteSpocs;

	@Override
	public String toString() {
		return "SiteExpenseDTO{" +
				"expenseType=" + expenseType +
				", siteExpenseActionDTO=" + siteExpenseActionDTO +
				", siteCode='" + siteCode + '\'' +
				", taxDetails=" + taxDetails +
				", expenseAttributes=" + expenseAttributes +
				", tanCertificates=" + tanCertificates +
				", tdsExemptionCertificates=" + tdsExemptionCertificates +
				", siteSpocs=" + siteSpocs +
				'}';
	}

	/**
	 * The action flags are boxed Booleans, so each can be null as well as true or false.
	 */
	@Getter
	@Setter
	@AllArgsConstructor
	@NoArgsConstructor
	public static class SiteExpenseActionDTO {
		private Boolean allowService;
		private Boolean allowInvoiceCreation;
		private Boolean allowPayment;
	}
}
