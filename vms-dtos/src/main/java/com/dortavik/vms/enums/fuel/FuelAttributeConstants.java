/*
 * Pairs each fuel-card attribute's stored key with the label shown to users; the enum holds only
 * these two strings per constant.
 */
package com.dortavik.vms.enums.fuel;

public enum FuelAttributeConstants {

  CARD_NUMBER("FUEL_CARD_NUMBER", "Card Number"),
  CARD_MONTHLY_LIMIT("FUEL_CARD_MONTHLY_LIMIT", "Monthly Limit");

  /**
   * Key such as FUEL_CARD_NUMBER, which differs from the constant's own name().
   */
  private String attributeName;
  private String displayName;

  FuelAttributeConstants(String attributeName, String displayName) {
    this.attributeName = attributeName;
    this.displayName = displayName;
  }

  public String getAttributeName() {
    return attributeName;
  }

  public String getDisplayName() {
    return displayName;
  }
}
