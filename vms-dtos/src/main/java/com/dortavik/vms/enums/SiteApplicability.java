/*
 * Five ways site applicability can be set, from place of supply to fixed.
 */
package com.dortavik.vms.enums;

public enum SiteApplicability {
  PLACE_OF_SUPPLY,
  OU,
  PLACE_OF_SERVICE,
  HEAD_OFFICE,
  FIXED;
}
