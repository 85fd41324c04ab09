/*
 * Distinguishes billing addresses from mailing addresses as two plain constants.
 */
package com.dortavik.vms.enums;

public enum AddressType {

  BILLING,
  MAILING;
}
