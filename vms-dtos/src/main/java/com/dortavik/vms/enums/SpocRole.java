/*
 * Five SPOC roles: manager, executive, finance, operations and owner.
 */
package com.dortavik.vms.enums;

public enum SpocRole {
  MANAGER,
  EXECUTIVE,
  FINANCE,
  OPERATIONS,
  OWNER;
}
