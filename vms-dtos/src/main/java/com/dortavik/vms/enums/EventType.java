/*
 * Two event kinds: a vendor turning active and a vendor setting update.
 */
package com.dortavik.vms.enums;

public enum EventType {

  VENDOR_ACTIVE, VENDOR_SETTING_UPDATE;
}
