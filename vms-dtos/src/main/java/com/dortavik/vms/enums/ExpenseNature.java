/*
 * Splits expenses into two natures, CAPEX and OPEX, with no data.
 */
package com.dortavik.vms.enums;

public enum ExpenseNature {
  CAPEX,
  OPEX
}
