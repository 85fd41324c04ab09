/*
 * Names operations-side user groups in three tiers, executive, manager and VP, for the same nine
 * areas FinanceUser uses, giving 27 constants. Each group name is the constant identifier in lower
 * case, such as "ops_manager_fuel". getGroupNames returns these strings in a new list in
 * declaration order, matching FinanceUser's layout with the ops prefix.
 */
package com.dortavik.vms.enums;

import java.util.ArrayList;
import java.util.List;

public enum OperationUser {
  //Fauji
  OPS_EXECUTIVE_FAUJI("ops_executive_fauji"),
  OPS_MANAGER_FAUJI("ops_manager_fauji"),
  OPS_VP_FAUJI("ops_vp_fauji"),

  //Rent
  OPS_EXECUTIVE_RENT("ops_executive_rent"),
  OPS_MANAGER_RENT("ops_manager_rent"),
  OPS_VP_RENT("ops_vp_rent"),

  // BP
  OPS_EXECUTIVE_BP("ops_executive_bp"),
  OPS_MANAGER_BP("ops_manager_bp"),
  OPS_VP_BP("ops_vp_bp"),

  // Zoom Payout RP
  OPS_EXECUTIVE_RP("ops_executive_rp"),
  OPS_MANAGER_RP("ops_manager_rp"),
  OPS_VP_RP("ops_vp_rp"),

  // RLH/ Feeder
  OPS_EXECUTIVE_RLH_FEEDER("ops_executive_rlh_feeder"),
  OPS_MANAGER_RLH_FEEDER("ops_manager_rlh_feeder"),
  OPS_VP_RLH_FEEDER("ops_vp_rlh_feeder"),

  // Repair Maintenance Bill
  OPS_EXECUTIVE_REPAIR_MAINTENANCE("ops_executive_repair_maintenance"),
  OPS_MANAGER_REPAIR_MAINTENANCE("ops_manager_repair_maintenance"),
  OPS_VP_REPAIR_MAINTENANCE("ops_vp_repair_maintenance"),

  // Fuel Bill
  OPS_EXECUTIVE_FUEL("ops_executive_fuel"),
  OPS_MANAGER_FUEL("ops_manager_fuel"),
  OPS_VP_FUEL("ops_vp_fuel"),

  //House keeping
  OPS_EXECUTIVE_HOUSEKEEPING("ops_executive_housekeeping"),
  OPS_MANAGER_HOUSEKEEPING("ops_manager_housekeeping"),
  OPS_VP_HOUSEKEEPING("ops_vp_housekeeping"),

  //Security
  OPS_EXECUTIVE_SECURITY("ops_executive_security"),
  OPS_MANAGER_SECURITY("ops_manager_security"),
  OPS_VP_SECURITY("ops_vp_security");

  /**
   * Package-private and not final; only the constructor shown here assigns it.
   */
  String groupName;

  OperationUser(String groupName) {
    this.groupName = groupName;
  }

  /**
   * Loops over a fresh copy of values() each time; the first entry is "ops_executive_fauji" and
   * the last "ops_vp_security".
   */
  public static List<String> getGroupNames() {
    List<String> groupNames = new ArrayList<>();
    for (int i=0; i<values().length; i++) {
      groupNames.add(values()[i].groupName);
    }
    return groupNames;
  }

}
