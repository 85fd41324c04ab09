/*
 * Catalogues expense categories, each with a display name, a short code and the TDS section whose
 * rates apply to it. The static role helpers build strings of the form ROLE_ plus the constant
 * identifier plus a view, edit or maker suffix, and the getAll variants repeat this for every
 * constant in declaration order. The grouping methods return fresh HashSets of related categories,
 * and the line-haul and zoom payout groups overlap.
 */
package com.dortavik.vms.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public enum ExpenseType {
  FAUJI("Fauji", "FJ", TDSSectionCode.TDS_194C),
  OFFICE_RENT("Office Rent", "OFRT", TDSSectionCode.TDS_194I),
  RESIDENTIAL_RENT("Residential Rent", "RDRT", TDSSectionCode.TDS_194I),
  PARKING_RENT("Parking Rent", "PRRT", TDSSectionCode.TDS_194I),
  EQUIPMENT_RENT("Equipment Rent", "EQRT", TDSSectionCode.TDS_194I),
  MAINTENANCE_RENT("Maintenance Rent", "MNRT", TDSSectionCode.TDS_194I),
  BP("BP", "BP", TDSSectionCode.TDS_194C),
  RP("RP", "RP", TDSSectionCode.TDS_194C),
  RLH_FEEDER("RLH/Feeder", "LH", TDSSectionCode.TDS_194C),
  NLH("National Line Haul", "NLH", TDSSectionCode.TDS_194C),
  FLH("Freight Line Haul", "FLH", TDSSectionCode.TDS_194C),
  REPAIR_MAINTENANCE("Repair & Maintenance", "RM", TDSSectionCode.TDS_194C),
  FUEL("Fuel", "FL", TDSSectionCode.TDS_194C),
  HOUSEKEEPING("Housekeeping", "HK", TDSSectionCode.TDS_194C),
  COMPUTER("Computer", "CP", TDSSectionCode.TDS_194C),
  FURNITURE_FIXTURES("Furniture Fixtures", "FF", TDSSectionCode.TDS_194C),
  OFFICE_EQUIPMENTS("Office Equipments", "OF", TDSSectionCode.TDS_194C),
  VEHICLE("Vehicle", "VH", TDSSectionCode.TDS_194C),
  CAPITAL_WORK_IN_PROGRESS("Capital work in progress", "CW", TDSSectionCode.TDS_194C),
  SOFTWARE("Software", "SF", TDSSectionCode.TDS_194C),
  TRUCK("Truck", "TK", TDSSectionCode.TDS_194C),
  TYRE("Tyre", "TY", TDSSectionCode.TDS_194C),
  OFFICE_EXPENSES("Office Expenses", "OE", TDSSectionCode.TDS_194C),
  OFFICE_EXPENSES_OPERATIONS("Office Expenses Operations", "OO", TDSSectionCode.TDS_194C),
  STAFF_WELFARE("Staff Welfare", "SW", TDSSectionCode.TDS_194C),
  TRAVELLING_CONVEYANCE("Travelling Conveyance", "TC", TDSSectionCode.TDS_194C),
  LEGAL_PROVISIONAL("Legal Provisional", "LP", TDSSectionCode.TDS_194C),
  REPAIR_MAINTENANCE_AMC("Repair Maintenance AMC", "RA", TDSSectionCode.TDS_194C),
  COMMUNICATION_EXPENSES("Communication Expenses", "CE", TDSSectionCode.TDS_194C),
  TECH_EXPENSES("Tech Expenses", "TE", TDSSectionCode.TDS_194C),
  TRAINING_EXPENSE("Training Expense", "TR", TDSSectionCode.TDS_194C),
  BUSINESS_PROMOTION("Business Promotion", "BS", TDSSectionCode.TDS_194C),
  SECURITY("Security", "SC", TDSSectionCode.TDS_194C),
  TOLL("Toll", "TL", TDSSectionCode.TDS_194C),
  OTHER_DIRECT_COSTS("Other Direct Costs", "OD", TDSSectionCode.TDS_194C),
  PDP_SERVICE_FEES("PDP Service Fees", "PD", TDSSectionCode.TDS_194C),
  HANDLING_CLEARING("Handling Clearing Charges", "HC", TDSSectionCode.TDS_194C),
  EMPLOYEE_BENEFIT("Employee Benefit Expense", "EB", TDSSectionCode.TDS_194C),
  RECRUITMENT_EXPENSES("Recruitment Expense", "RE", TDSSectionCode.TDS_194C),
  INSURANCE("Insurance", "IS", TDSSectionCode.TDS_194C),
  ELECTRICITY_EXPENSES("Electricity Expense", "EE", TDSSectionCode.TDS_194C),
  INTEREST_CHARGES("Interest and charges on borrowing", "IC", TDSSectionCode.TDS_194C);

  /**
   * Every generated role is PREFIX, then the constant identifier, then one suffix, so changing any
   * of these four strings renames every role at once.
   */
  public static final String PREFIX = "ROLE_";
  public static final String SUFFIX_VIEW = "_CONTRACT_VIEW";
  public static final String SUFFIX_EDIT = "_CONTRACT_EDIT";
  public static final String SUFFIX_MAKER = "_CONTRACT_MAKER";
  /**
   * Display label, separate from Enum.name(): for OFFICE_RENT, getName() returns "Office Rent"
   * while name() returns "OFFICE_RENT", and the role builders use name().
   */
  private String name;
  /**
   * Short code such as "OFRT" for OFFICE_RENT; the codes in the listed constants are all distinct.
   */
  private String code;
  /**
   * The five rent constants map to TDS_194I and every other constant to TDS_194C;
   * OrganisationType.getTdsRate turns this section into an actual rate.
   */
  private TDSSectionCode tdsSectionCode;

  ExpenseType(String name, String code, TDSSectionCode tdsSectionCode) {
    this.name = name;
    this.code = code;
    this.tdsSectionCode = tdsSectionCode;
  }

  public String getName() {
    return name;
  }

  public String getCode() {
    return code;
  }

  public TDSSectionCode getTdsSectionCode() {
    return tdsSectionCode;
  }

  /**
   * OFFICE_RENT yields "ROLE_OFFICE_RENT_CONTRACT_VIEW"; a null argument throws
   * NullPointerException when name() is called.
   */
  public static String getViewRole(ExpenseType expenseType) {
    return new StringBuilder().append(PREFIX).append(expenseType.name()).append(SUFFIX_VIEW)
        .toString();
  }

  /**
   * Same shape as the view role with the edit suffix, so FUEL yields "ROLE_FUEL_CONTRACT_EDIT".
   */
  public static String getEditRole(ExpenseType expenseType) {
    return new StringBuilder().append(PREFIX).append(expenseType.name()).append(SUFFIX_EDIT)
        .toString();
  }

  /**
   * Same shape with the maker suffix, so TOLL yields "ROLE_TOLL_CONTRACT_MAKER".
   */
  public static String getMakerRole(ExpenseType expenseType) {
    return new StringBuilder().append(PREFIX).append(expenseType.name()).append(SUFFIX_MAKER)
        .toString();
  }

  /**
   * Builds a new list with one view role per constant in declaration order, so the first entry is
   * "ROLE_FAUJI_CONTRACT_VIEW" and the list has 42 entries.
   */
  public static List<String> getAllViewRole() {
    List<String> roles = new ArrayList<>();
    for (ExpenseType expenseType : ExpenseType.values()) {
      roles.add(getViewRole(expenseType));
    }
    return roles;
  }

  /**
   * Edit-role counterpart of getAllViewRole, same order and length.
   */
  public static List<String> getAllEditRole() {
    List<String> roles = new ArrayList<>();
    for (ExpenseType expenseType : ExpenseType.values()) {
      roles.add(getEditRole(expenseType));
    }
    return roles;
  }

  /**
   * Maker-role counterpart of getAllViewRole, same order and length.
   */
  public static List<String> getAllMakerRole() {
    List<String> roles = new ArrayList<>();
    for (ExpenseType expenseType : ExpenseType.values()) {
      roles.add(getMakerRole(expenseType));
    }
    return roles;
  }

  /**
   * Exactly the five constants whose TDS section is TDS_194I.
   */
  public static Set<ExpenseType> getAllRentExpenseTypes() {
    return new HashSet<>(Arrays.asList(
        OFFICE_RENT,
        RESIDENTIAL_RENT,
        PARKING_RENT,
        MAINTENANCE_RENT,
        EQUIPMENT_RENT
    ));
  }

  /**
   * Three line-haul categories; RLH_FEEDER and NLH also sit in the zoom payout set.
   */
  public static Set<ExpenseType> getAllLineHaulExpenseTypes() {
    return new HashSet<>(Arrays.asList(
        RLH_FEEDER,
        NLH,
        FLH
    ));
  }

  /**
   * Shares RLH_FEEDER and NLH with the line-haul set but leaves out FLH and adds BP and RP.
   */
  public static Set<ExpenseType> getAllZoomPayoutExpenseTypes() {
    return new HashSet<>(Arrays.asList(
        RLH_FEEDER,
        NLH,
        BP,
        RP
    ));
  }
}
