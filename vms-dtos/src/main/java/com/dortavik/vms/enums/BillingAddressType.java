/*
 * Chooses whether billing goes to the head office or a site address.
 */
package com.dortavik.vms.enums;

public enum BillingAddressType {
  HEAD_OFFICE,
  SITE_ADDRESS;
}
