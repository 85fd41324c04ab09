/*
 * Two category depth levels, SUBCATEGORY_1 and SUBCATEGORY_2, carrying no data.
 */
package com.dortavik.vms.enums;

public enum CategoryLevel {
  SUBCATEGORY_1,
  SUBCATEGORY_2;
}
