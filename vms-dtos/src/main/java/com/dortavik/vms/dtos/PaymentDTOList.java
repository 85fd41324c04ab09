/*
 * Wraps payment details so that validation cascades into each element.
 */
package com.dortavik.vms.dtos;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@Builder
public class PaymentDTOList {

  /**
   * A null or empty list passes; only the elements present are checked.
   */
  @Valid
  private List<PaymentDetailDTO> paymentDetails;
}
