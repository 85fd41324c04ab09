/*
 * Tags each billing cycle with a day limit from getTriggerDayLimit, so WEEKLY gives 7.
 */
package com.dortavik.vms.enums;

public enum BillingCycle {
  MONTHLY(31),
  FORTNIGHTLY(15),
  WEEKLY(7),
  DAILY(30);

  private int triggerDayLimit;

  BillingCycle(int triggerDayLimit) {
    this.triggerDayLimit = triggerDayLimit;
  }

  public int getTriggerDayLimit() {
    return triggerDayLimit;
  }
}
