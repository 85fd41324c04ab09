/*
 * Items are either goods or a service; two constants, no data.
 */
package com.dortavik.vms.enums;

public enum ItemType {
  GOODS,
  SERVICE;
}
