/*
 * Enumerates three account kinds: saving, current and wire.
 */
package com.dortavik.vms.enums;

public enum AccountType {
  SAVING,
  CURRENT,
  WIRE;
}
