package com.dortavik.vms.enums;

import com.dortavik.vms.constants.Regex;

/**
 * Document a vendor's KYC value is read from; the value must match the document's own format.
 */
public enum KycDocumentType {
  /**
   * Each constant carries the regex its KYC value must match, so a new type needs its own pattern.
   */
  PAN(Regex.PAN_REGEX),
  DL(Regex.DL_REGEX),
  VOTER(Regex.VOTER_REGEX),
  AADHAR(Regex.AADHAR_REGEX);

  String regex;

  KycDocumentType(String regex) {
    this.regex = regex;
  }

  public String getRegex() {
    return regex;
  }
}
