/*
 * Describes one payment account for a vendor: the method, the account holder and number, bank
 * details, a default flag and lists of supporting documents. Bean Validation requires the method
 * and the account name, and enforces regex formats and 255-character limits.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;
import com.dortavik.vms.enums.AccountType;
import com.dortavik.vms.enums.PaymentMethod;

import java.util.List;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
@Setter
public class PaymentDetailDTO {

  private Long vendorId;

  @NotNull
  private PaymentMethod paymentMethod;

  @NotNull
  @Pattern(
      regexp = Regex.DISPLAY_NAME_REG_EX,
      message = ResponseMessage.INVALID_FORMAT)
  @Size(max = 255)
  private String accountName;

  /**
   * This field is optional: null passes, but a non-null value must match the number pattern.
   */
  @Size(max = 255)
  @Pattern(regexp = Regex.NUMBER_STRING_REGEX, message = ResponseMessage.INVALID_FORMAT)
  private String accountNumber;

  private AccountType accountType;

  @Size(max = 255)
  private String bankName;

  @Pattern(regexp = Regex.IFSC_REGEX, message = ResponseMessage.INVALID_FORMAT)
  @Size(max = 255)
  private String bankIFSC;

  @Size(max = 255)
  @Pattern(
      regexp = Regex.DISPLAY_NAME_REG_EX,
      message = ResponseMessage.INVALID_FORMAT)
  private String payableAt;

  @Size(max = 255)
  private String paymentIdentifier;

  /**
   * Boolean wrapper, so null is possible as well as true and false.
   */
  private Boolean defaultPayment;

  List<DocumentMetaDataDTO> cancelledCheques;

  List<DocumentMetaDataDTO> bankPassBooks;

  List<DocumentMetaDataDTO> bankingProofs;
}
