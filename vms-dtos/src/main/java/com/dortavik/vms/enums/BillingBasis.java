/*
 * Four billing bases: trip start, trip end, CN pickup, CN delivery.
 */
package com.dortavik.vms.enums;

public enum BillingBasis {
  TRIP_START,
  TRIP_END,
  CN_PICKUP,
  CN_DELIVERY;
}
