/*
 * Shared constants for the vendor service: header names, folder names, field labels, String.format
 * templates for errors and keys, paging limits, code-format regexes and split indexes. CommonUtils
 * reads the regexes, indexes, separator and key format together to build, check and split address
 * identifiers and address hashes. Because of that, the separator, key format and indexes must stay
 * consistent with each other.
 */
package com.dortavik.vms.utils;

import java.util.regex.Pattern;

import org.joda.time.DateTimeZone;

public class Constants {

  public static final String ATTACHMENT_FILE_HEADER = "Attachment-File-Name";
  public static final String CONTENT_DISPOSITON_HEADER = "Content-Disposition";
  public static final String SPACE_STRING = " ";
  public static final String REMARKS_ATTACHMENT_DIRECTORY = "remarks";
  public static final String VMS_FOLDER = "vms";
  public static final String DRAFT_FOLDER = "draft";
  public static final String FORWARD_SLASH = "/";
  /**
   * The leading space in these error templates is part of the message; each %s takes the field
   * label, such as VENDOR_CODE.
   */
  public static final String NON_EDITABLE_FIELD_ERROR = " Cannot update non-editable field %s";
  public static final String NON_NULLABLE_FIELD_ERROR = " %s is a required field";
  public static final String INVALID_FORMAT_ERROR = " Format incorrect for %s";
  public static final String VENDOR_CODE_PREFIX = "V-";
  public static final String PARENT_VENDOR_CODE_PREFIX = "P";
  public static final String SITE_CODE_PREFIX = "S-";
  public static final String KYC = "KYC";
  public static final String CIN = "CIN";
  public static final String VENDOR_CODE = "Vendor code";
  public static final String VENDOR_NAME = "Vendor name";
  public static final String SITE_NAME = "Site display name";
  public static final String BILLING_ADDRESS = "Billing Address";
  public static final String GSTIN = "GSTIN";
  public static final String VENDOR_LEGAL_NAME = "Vendor legal entity name";
  public static final String PARENT_CODE = "Parent code";
  public static final String ATTENTION = "Mailing address attention to";
  public static final String CONTACT = "Mailing address contact";
  public static final String CIN_CERTIFICATES = "CIN certificates";
  public static final String BUSINESS_CLASSIFICATION =
      "Business classification details";
  public static final String ORGANISATION_TYPE = "Organisation type";
  public static final String DISPLAY_CODE = "Vendor Display Code";
  public static final String REGISTRATION_CERTIFICATES = "Registration Certificates";
  /**
   * MAX_PAGE_SIZE is the upper limit on a requested page, and DEFAULT_PAGE_SIZE is used when none
   * is given.
   */
  public static final Integer MAX_PAGE_SIZE = 200;
  public static final Integer DEFAULT_PAGE_SIZE = 20;
  public static final String AUTHORIZATION_KEY = "Authorization";
  public static final String SESSION_TOKEN = "X-Session-Token";
  public static final String VENDOR_CODE_PATH_VARIABLE = "vendor-code";
  public static final String AUDIT_APP_ID = "VMS";
  public static final Integer SEARCH_API_MIN_LENGTH = 3;
  public static final Integer ZERO = 0;
  public static final Integer ONE = 1;
  public static final Integer SIZE = 100;
  public static final Integer CANNOT_DELETE_UPDATE_ERROR_CODE = 403;
  public static final Integer SESSION_ERROR_CODE = 418;
  public static final String SESSION_ERROR_STRING = "Invalid Session";
  /**
   * This template takes two arguments, in this order.
   */
  public static final String SESSION_TAKEN_ERROR_STRING =
      "Session already taken by %s at %s";
  public static final String COLON = ":";
  public static final Integer EMAIL_POSITION = 0;
  public static final String DEFAULT_SYSTEM_USER_NAME = "By System";
  public static final String DEFAULT_SYSTEM_EMAIL = "system@vms.example";
  /**
   * A vendor code is "V-", one uppercase letter and five digits, such as V-A12345. A site code is
   * a full vendor code followed by "-S-" and four letters or digits, such as V-A12345-S-ab12.
   */
  public static final Pattern VENDOR_CODE_REGEX_PATTERN = Pattern.compile("V-[A-Z][0-9]{5}");
  public static final Pattern SITE_CODE_REGEX_PATTERN = Pattern.compile("V-[A-Z][0-9]{5}-S-[a-zA-Z0-9]{4}");
  /**
   * These are positions in an address identifier split on a colon: the vendor code comes first and
   * the optional site code second.
   */
  public static final Integer VENDOR_CODE_INDEX = 0;
  public static final Integer SITE_CODE_INDEX = 1;
  public static final Integer VENDOR_ADDRESS_BATCH_SIZE = 50;

  public static final String MINIMUM_UNITS_DISPLAY_STRING = "Minimum Units in an Invoice";
  public static final String MAXIMUM_UNITS_DISPLAY_STRING = "Maximum Units in an Invoice";
  public static final int MINIMUM_UNITS_IN_INVOICE_MINIMUM = 1;
  public static final int MINIMUM_UNITS_IN_INVOICE_MAXIMUM = 28;
  /**
   * The allowed minimum range (1 to 28) and the allowed maximum range (31 to 200) don't overlap,
   * so any allowed minimum is below any allowed maximum.
   */
  public static final int MAXIMUM_UNITS_IN_INVOICE_MINIMUM = 31;
  public static final int MAXIMUM_UNITS_IN_INVOICE_MAXIMUM = 200;

  /**
   * getVendorSiteCodeFromHash splits on this separator, so it must match the character between the
   * two %s in ADDRESS_KEY_FORMAT.
   */
  public static final String ADDRESS_HASH_SEPARATOR = ":";
  public static final String ADDRESS_KEY_FORMAT = "%s:%s";
  public static final String DORTAVIK_HEAD_OFFICE = "IN-HR";
  public static final String COMMA = ",";
  public static final String PAYLOAD_TYPE_HEADER_KEY = "payload_type";
  public static final String EXPENSE_TYPE_EVENT_HEADER_KEY = "expense_type";
  public static final String INVALID_ADDRESS_IDENTIFIER = "Invalid address identifier: %s";
  /**
   * The header has twelve column names, separated by a comma and a space.
   */
  public static final String ITEM_DOWNLOAD_HEADER = "Item Code, Item Name, Item type, Item description, Status, HSN/SAC, "+
      "Subcategory 1, Subcategory 2, Expense Nature, Expense Type, GST, Tax Recoverable";

  /**
   * This is a named zone, unlike the fixed +05:30 offset in
   * CommonUtils.timestampToFormattedString.
   */
  public static final DateTimeZone IST = DateTimeZone.forID("Asia/Kolkata");

  /**
   * CommonUtils.dayOfFortNight subtracts this once from days above it.
   */
  public static final int FORTNIGHT_DAYS = 15;
  public static final int MAX_DAY_OF_MONTH = 31;
}
