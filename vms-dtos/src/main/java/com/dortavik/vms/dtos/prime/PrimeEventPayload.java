/*
 * Lombok @Data holder pairing a string payload with its event type and creation timestamp.
 */
package com.dortavik.vms.dtos.prime;

import lombok.Data;

@Data
public class PrimeEventPayload {
  public enum CompassPrimeEventType {
    VENDOR_CONTRACT,
    SITE_EXPENSE_TOGGLE,
    FUEL_BILL_STATUS_CHANGE
  }

  private String payload;
  private CompassPrimeEventType compassPrimeEventType;
  private Long eventCreationTimestamp;

}
