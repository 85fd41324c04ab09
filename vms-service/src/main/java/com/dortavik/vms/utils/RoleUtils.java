/*
 * Checks whether the current user's access roles, read from UserContext, include a vendor or
 * settings role. Most checks accept either a role specific to an expense type or a general
 * fallback role. Role names are built from format templates and the expense type's enum name. The
 * result is a boolean, and the caller decides what to do when it is false.
 */
package com.dortavik.vms.utils;

import com.google.common.collect.Lists;
import com.dortavik.finance.context.UserContext;
import com.dortavik.vms.enums.ExpenseType;

import java.util.Collections;
import java.util.List;

public class RoleUtils {
  private static final String ROLE_PREFIX = "ROLE_VENDOR_%s";
  private static final String ROLE_VENDOR_EXPENSE_TYPE_FORMAT = "ROLE_VENDOR_%s_%s";

  private static final String ROLE_EXPENSE_TYPE_FORMAT = "ROLE_%s_%s";

  private static final String ROLE_SUFFIX_SITE_EDIT = "SITE_EDIT";
  private static final String ROLE_SUFFIX_SITE_CONTROLS = "SITE_CONTROLS";
  public static final String ROLE_VENDOR_VIEW = String.format(ROLE_PREFIX, "VIEW");
  public static final String ROLE_VENDOR_CREATE = String.format(ROLE_PREFIX, "CREATE");
  public static final String ROLE_VENDOR_APPROVE = String.format(ROLE_PREFIX, "APPROVE");
  public static final String ROLE_VENDOR_DISCARD = String.format(ROLE_PREFIX, "DISCARD");

  private static final String ROLE_VENDOR_SITE_EXPENSE_EDIT =
      String.format(ROLE_PREFIX, ROLE_SUFFIX_SITE_EDIT);
  private static final String ROLE_VENDOR_SITE_EXPENSE_CONTROLS =
      String.format(ROLE_PREFIX, ROLE_SUFFIX_SITE_CONTROLS);


  private static final String ROLE_SETTING_VIEW = "SETTING_VIEW";
  private static final String ROLE_SETTING_EDIT = "SETTING_EDIT";

  /**
   * For an expense type named X, this passes if the user holds "ROLE_VENDOR_SITE_EDIT_X" or the
   * general "ROLE_VENDOR_SITE_EDIT". A null expenseType throws from name().
   */
  public static boolean validateRoleVendorSiteExpenseEdit(ExpenseType expenseType) {
    return checkRole(Lists.newArrayList(String.format(ROLE_VENDOR_EXPENSE_TYPE_FORMAT, ROLE_SUFFIX_SITE_EDIT,
        expenseType.name()),
        ROLE_VENDOR_SITE_EXPENSE_EDIT));
  }

  public static boolean validateRoleVendorSiteExpenseControls(ExpenseType expenseType) {
    return checkRole(Lists.newArrayList(String.format(ROLE_VENDOR_EXPENSE_TYPE_FORMAT, ROLE_SUFFIX_SITE_CONTROLS,
        expenseType.name()),
        ROLE_VENDOR_SITE_EXPENSE_CONTROLS));
  }

  /**
   * This accepts "ROLE_SETTING_VIEW_X", without the VENDOR part, or the general
   * "ROLE_VENDOR_SETTING_VIEW".
   */
  public static boolean validateSettingViewRole(ExpenseType expenseType) {
    return checkRole(Lists.newArrayList(String.format(ROLE_EXPENSE_TYPE_FORMAT, ROLE_SETTING_VIEW,
        expenseType.name()),
        String.format(ROLE_PREFIX, ROLE_SETTING_VIEW)));
  }

  /**
   * Unlike view, there is no general fallback: only "ROLE_SETTING_EDIT_X" grants edit.
   */
  public static boolean validateSettingEditRole(ExpenseType expenseType) {
    return checkRole(Collections.singletonList(String.format(ROLE_EXPENSE_TYPE_FORMAT, ROLE_SETTING_EDIT,
        expenseType.name())));
  }

  /**
   * Roles are tried in list order, and the first one held returns true. An empty list returns
   * false.
   */
  private static boolean checkRole(List<String> roles){
    for(String role:roles){
      if(UserContext.current().getAccessRoleSet().contains(role)){
        return true;
      }
    }
    return false;
  }

  public static Boolean validateRole(String role) {
    return UserContext.current().getAccessRoleSet().contains(role);
  }

}
