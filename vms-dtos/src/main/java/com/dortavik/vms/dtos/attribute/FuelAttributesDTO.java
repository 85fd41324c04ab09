/*
 * Fuel expense attributes, chosen when the JSON type name is "fuelAttributes", holding a list of
 * cards, each with a pattern-checked number and a monthly limit.
 */
package com.dortavik.vms.dtos.attribute;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.beans.ConstructorProperties;
import java.math.BigDecimal;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class FuelAttributesDTO implements ExpenseAttributesDTO {

  /**
   * Only null is rejected here. An empty list passes validation; each card is validated.
   */
  @NotNull
  @Valid
  private List<CardDetailsDTO> cardDetails;

  /**
   * Unknown JSON properties on a card are skipped instead of failing deserialization.
   */
  @JsonIgnoreProperties(ignoreUnknown = true)
  public static class CardDetailsDTO{

    @Pattern(regexp = Regex.CARD_NUMBER_REGEX,message = ResponseMessage.INVALID_FORMAT)
    private String number;

    /**
     * Carries no validation constraint, so any value including null is accepted.
     */
    private BigDecimal monthlyLimit;

    public CardDetailsDTO() {

    }

    /**
     * Lets Jackson bind the JSON fields "number" and "monthlyLimit" to this constructor's
     * arguments by name.
     */
    @ConstructorProperties({"number", "monthlyLimit"})
    public CardDetailsDTO(String number,
        BigDecimal monthlyLimit) {
      this.number = number;
      this.monthlyLimit = monthlyLimit;
    }

    public String getNumber() {
      return number;
    }

    public BigDecimal getMonthlyLimit() {
      return monthlyLimit;
    }

    public void setNumber(String number) {
      this.number = number;
    }

    public void setMonthlyLimit(BigDecimal monthlyLimit) {
      this.monthlyLimit = monthlyLimit;
    }
  }

}
