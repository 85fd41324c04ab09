/*
 * Item approval stages, each carrying a role string, a delete-role string and an order running
 * from 0 for DELETED to 3 for APPROVED. DELETED holds empty role strings.
 */
package com.dortavik.vms.enums;

public enum ItemStatus {
  DELETED("", "", 0),
  PENDING_FINANCE_APPROVAL("ROLE_ITEM_MAKER", "ROLE_ITEM_FINANCE_MAKER", 1),
  PENDING_PROCUREMENT_APPROVAL("ROLE_ITEM_FINANCE_MAKER", "ROLE_ITEM_PROCUREMENT_MAKER", 2),
  APPROVED("ROLE_ITEM_PROCUREMENT_MAKER", "ROLE_ITEM_PROCUREMENT_MAKER", 3);

  private String role;
  private String deleteRole;
  private int order;

  ItemStatus(String role, String deleteRole, int order) {
    this.role = role;
    this.deleteRole = deleteRole;
    this.order = order;
  }

  public String getRole() {
    return role;
  }

  public String getDeleteRole() {
    return deleteRole;
  }

  public int getOrder() {
    return order;
  }
}
