/*
 * Three vendor contact kinds: an operations one, a finance one, VENDOR_POC.
 */
package com.dortavik.vms.enums;

public enum VendorSpocType {

  DORTAVIK_OPERATIONS,
  DORTAVIK_FINANCE,
  VENDOR_POC;

}
