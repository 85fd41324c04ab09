/*
 * Lists the lifecycle states a vendor can be in, each paired with a readable label.
 */
package com.dortavik.vms.enums;

public enum VendorStatus {

  DRAFTED("Drafted"),
  ACTIVE("Active"),
  PENDING_FOR_APPROVAL("Pending for approval"),
  DISCARDED("Discarded"),
  MERGED("Merged");

  /**
   * Label meant for display; name() still returns the constant's identifier.
   */
  String displayName;

  VendorStatus(String displayName) {
    this.displayName = displayName;
  }

  public String getDisplayName() {
    return displayName;
  }
}
