/*
 * Each constant pairs a section code with one rate, so a code can appear under several rates.
 */
package com.dortavik.vms.enums;

public enum TDSTaxCode {
  TDS_194A_10("TDS_194A", 10d),
  TDS_194A_20("TDS_194A", 20d),
  TDS_194C_0("TDS_194C", 0d),
  TDS_194C_2("TDS_194C", 2d);

  /**
   * The code is not unique: TDS_194C_0 and TDS_194C_2 both hold "TDS_194C".
   */
  String code;
  Double percentage;

  TDSTaxCode(String code, Double percentage) {
    this.code = code;
    this.percentage = percentage;
  }
}
