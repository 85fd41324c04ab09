/*
 * Four document states, ORPHAN, DRAFTED, ACTIVE and DISCARD, with no data.
 */
package com.dortavik.vms.enums;

public enum DocumentStatus {
  ORPHAN,
  DRAFTED,
  ACTIVE,
  DISCARD;
}
