package com.dortavik.finance.constants;

/**
 * Stand-in for the maker's finance library: the kinds of entity that documents, remarks and
 * approvals are attached to.
 */
public enum EntityType {
  VENDOR,
  VENDOR_SITE_EXPENSE,
  VENDOR_PAYMENT_DETAILS,
  ITEM
}
