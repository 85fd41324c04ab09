/*
 * Two site kinds, with no data attached to either constant.
 */
package com.dortavik.vms.enums;

public enum SiteType {
  DORTAVIK,
  VENDOR
}
