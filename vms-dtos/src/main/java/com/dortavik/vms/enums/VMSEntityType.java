/*
 * Four entity kinds: payment, vendor, item and site, with no data.
 */
package com.dortavik.vms.enums;

public enum VMSEntityType {
  PAYMENT,
  VENDOR,
  ITEM,
  SITE;
}
