/*
 * Names finance-side user groups in three tiers, executive, manager and VP, for each of nine
 * expense areas, giving 27 constants. Each constant holds a group name that is its own identifier
 * in lower case, such as "finance_rent" style strings like "finance_vp_rent". getGroupNames
 * gathers those strings into a new list in declaration order. The areas echo some ExpenseType
 * constants, but nothing in the code links the two enums.
 */
package com.dortavik.vms.enums;

import java.util.ArrayList;
import java.util.List;

public enum FinanceUser {
  //Fauji
  FINANCE_EXECUTIVE_FAUJI("finance_executive_fauji"),
  FINANCE_MANAGER_FAUJI("finance_manager_fauji"),
  FINANCE_VP_FAUJI("finance_vp_fauji"),

  //Rent
  FINANCE_EXECUTIVE_RENT("finance_executive_rent"),
  FINANCE_MANAGER_RENT("finance_manager_rent"),
  FINANCE_VP_RENT("finance_vp_rent"),

  // BP
  FINANCE_EXECUTIVE_BP("finance_executive_bp"),
  FINANCE_MANAGER_BP("finance_manager_bp"),
  FINANCE_VP_BP("finance_vp_bp"),

  // Zoom Payout RP
  FINANCE_EXECUTIVE_RP("finance_executive_rp"),
  FINANCE_MANAGER_RP("finance_manager_rp"),
  FINANCE_VP_RP("finance_vp_rp"),

  // RLH/ Feeder
  FINANCE_EXECUTIVE_RLH_FEEDER("finance_executive_rlh_feeder"),
  FINANCE_MANAGER_RLH_FEEDER("finance_manager_rlh_feeder"),
  FINANCE_VP_RLH_FEEDER("finance_vp_rlh_feeder"),

  // Repair Maintenance Bill
  FINANCE_EXECUTIVE_REPAIR_MAINTENANCE("finance_executive_repair_maintenance"),
  FINANCE_MANAGER_REPAIR_MAINTENANCE("finance_manager_repair_maintenance"),
  FINANCE_VP_REPAIR_MAINTENANCE("finance_vp_repair_maintenance"),

  // Fuel Bill
  FINANCE_EXECUTIVE_FUEL("finance_executive_fuel"),
  FINANCE_MANAGER_FUEL("finance_manager_fuel"),
  FINANCE_VP_FUEL("finance_vp_fuel"),

  //House keeping
  FINANCE_EXECUTIVE_HOUSEKEEPING("finance_executive_housekeeping"),
  FINANCE_MANAGER_HOUSEKEEPING("finance_manager_housekeeping"),
  FINANCE_VP_HOUSEKEEPING("finance_vp_housekeeping"),

  //Security
  FINANCE_EXECUTIVE_SECURITY("finance_executive_security"),
  FINANCE_MANAGER_SECURITY("finance_manager_security"),
  FINANCE_VP_SECURITY("finance_vp_security");

  /**
   * Package-private and not final, so code in this package can read it directly; the constructor
   * is the only place shown that sets it.
   */
  String groupName;

  FinanceUser(String groupName) {
    this.groupName = groupName;
  }

  /**
   * Each values() call returns a fresh copy of the constants array; the result keeps declaration
   * order, starting with "finance_executive_fauji" and ending with "finance_vp_security".
   */
  public static List<String> getGroupNames() {
    List<String> groupNames = new ArrayList<>();
    for (int i=0; i<values().length; i++) {
      groupNames.add(values()[i].groupName);
    }
    return groupNames;
  }

}
