/*
 * Invoices are generated either automatically or manually; two constants.
 */
package com.dortavik.vms.enums;

public enum InvoiceGeneration {
  AUTOMATIC,
  MANUAL;
}
