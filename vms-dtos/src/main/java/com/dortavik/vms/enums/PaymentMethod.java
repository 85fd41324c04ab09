/*
 * Four payment methods, each paired with a readable description string.
 */
package com.dortavik.vms.enums;

public enum PaymentMethod {
  CHEQUE("Cheque"),
  EFT("Electronic fund transfer"),
  DD("Demand Draft"),
  DEBIT_ADVICE("Debit advice");

  String description;

  PaymentMethod(String description) {
    this.description = description;
  }

}
