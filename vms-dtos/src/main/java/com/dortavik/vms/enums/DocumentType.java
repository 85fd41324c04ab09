/*
 * Lists document kinds and offers three static groupings: payment proofs, site-expense tax
 * documents and vendor basic-detail documents. Each grouping call builds a new mutable HashSet, so
 * a caller may add or remove members without affecting what later calls return. OTHERS falls only
 * in the basic-detail group.
 */
package com.dortavik.vms.enums;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum DocumentType {
  // Basic Details
  REGISTRATION_CERTIFICATE,
  PAN_CARD,
  MSMED_CERTIFICATE,
  CIN,  // Corporate Identification Number

  // Payment
  CANCELLED_CHEQUE,
  BANK_PASSBOOK,
  BANKING_PROOF,  // Statement / Passbook / Cancelled Cheque

  //  misc doc for taxation
  TAN_CERTIFICATE,
  TDS_EXEMPTION_CERTIFICATE,

  //  misc
  OTHERS;

  public static Set<DocumentType> paymentDocumentType() {
    return new HashSet<>(Arrays.asList(BANK_PASSBOOK, CANCELLED_CHEQUE, BANKING_PROOF));
  }

  public static Set<DocumentType> siteExpenseDocumentType() {
    return new HashSet<>(Arrays.asList(TAN_CERTIFICATE, TDS_EXEMPTION_CERTIFICATE));
  }

  public static Set<DocumentType> vendorBasicDetilsDocumentType() {
    return new HashSet<>(Arrays.asList(REGISTRATION_CERTIFICATE, PAN_CARD, MSMED_CERTIFICATE, CIN, OTHERS));
  }
}
