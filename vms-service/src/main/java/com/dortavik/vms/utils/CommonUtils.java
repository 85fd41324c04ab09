/*
 * Static helpers for vendor and site data: they turn nullable values into display strings, map
 * vendor status and SPOC type to document status and group names, and check and split address
 * identifiers. An address identifier is either a bare vendor code (head office) or a vendor code
 * and a site code joined by a colon. getAddressIdentifier builds these identifiers, and the
 * validate, type and split helpers read them back using the Constants regexes and indexes.
 */
package com.dortavik.vms.utils;

import com.dortavik.finance.utils.StringUtils;
import com.dortavik.vms.enums.BillingAddressType;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.FinanceUser;
import com.dortavik.vms.enums.OperationUser;
import com.dortavik.vms.enums.VendorSpocType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.exceptions.VMSException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class CommonUtils {

  public static String longToString(Long value) {
    if (value == null) return "";
    return value.toString();
  }

  /**
   * Timestamps are epoch milliseconds, shown at a fixed +05:30 offset rather than the named
   * Constants.IST zone; a null timestamp shows as "-".
   */
  public static String timestampToFormattedString(Long timestamp, String format) {
    if (timestamp == null) return "-";
    return new DateTime(timestamp).withZone(DateTimeZone.forOffsetHoursMinutes(5, 30))
        .toString(format);
  }

  /**
   * A null or unlisted status falls back to DRAFTED, so this never returns null.
   */
  public static DocumentStatus getFromVendorStatus(VendorStatus vendorStatus) {
    if (vendorStatus == null) {
      return DocumentStatus.DRAFTED;
    }
    switch (vendorStatus) {
      case DRAFTED:
        return DocumentStatus.DRAFTED;
      case ACTIVE:
        return DocumentStatus.ACTIVE;
      case DISCARDED:
        return DocumentStatus.DISCARD;
      default:
        return DocumentStatus.DRAFTED;
    }
  }

  /**
   * Any type other than the two listed yields an empty list; a null spocType throws
   * NullPointerException from the switch.
   */
  public static List<String> getGroupCnBySpocType(VendorSpocType spocType) {
    List<String> groupCns = new ArrayList<>();
    switch (spocType) {
      case DORTAVIK_OPERATIONS:
        groupCns.addAll(OperationUser.getGroupNames());
        break;
      case DORTAVIK_FINANCE:
        groupCns.addAll(FinanceUser.getGroupNames());
    }
    return groupCns;
  }

  /**
   * matches() needs the whole string to fit the pattern, so "V-A12345" passes but "V-A123456"
   * fails.
   */
  public static void validateVendorCode(String vendorCode) {
    if (!Constants.VENDOR_CODE_REGEX_PATTERN.matcher(vendorCode).matches()) {
      throw new VMSException(String.format(" vendor code invalid code: %s", vendorCode));
    }
  }

  public static void validateSiteCode(String siteCode) {
    if (!Constants.SITE_CODE_REGEX_PATTERN.matcher(siteCode).matches()) {
      throw new VMSException(String.format(" site code invalid code: %s", siteCode));
    }
  }

  /**
   * For "V-A12345:V-A12345-S-ab12", part 0 is checked as a vendor code and part 1 as a site code,
   * which repeats the vendor code. Only the first two parts are checked. Any failure, including a
   * null identifier, is rethrown with the generic invalid-identifier message.
   */
  public static void validateAddressIdentifier(String addressIdentifier) {
    try {
      String[] values = addressIdentifier.split(":");

      validateVendorCode(values[Constants.VENDOR_CODE_INDEX]);

      if (values.length > 1) {
        validateSiteCode(values[Constants.SITE_CODE_INDEX]);
      }
    } catch (Exception exception) {
      throw new VMSException(String.format(Constants.INVALID_ADDRESS_IDENTIFIER, addressIdentifier));
    }
  }

  /**
   * Any colon at all makes the identifier a site address; no code format is checked here.
   */
  public static BillingAddressType getAddressIdentifierType(String addressIdentifier) {
    String[] values = addressIdentifier.split(":");
    if (values.length > 1) {
      return BillingAddressType.SITE_ADDRESS;
    }
    return BillingAddressType.HEAD_OFFICE;
  }

  public static String getAddressIdentifier(BillingAddressType billingAddressType,
      String vendorCode, String siteCode) {
    switch (billingAddressType) {
      case HEAD_OFFICE:
        return vendorCode;
      case SITE_ADDRESS:
        return vendorCode + ":" + siteCode;
      // Unlisted types are built the same way as SITE_ADDRESS.
      default:
        return vendorCode + ":" + siteCode;
    }
  }

  public static String getVendorCodeByAddressIdentifier(String addressIdentifier) {
    return addressIdentifier.split(":")[Constants.VENDOR_CODE_INDEX];
  }

  /**
   * A head-office identifier has no colon, so index 1 does not exist and this throws
   * ArrayIndexOutOfBoundsException.
   */
  public static String getSiteCodeByAddressIdentifier(String addressIdentifier) {
    return addressIdentifier.split(":")[Constants.SITE_CODE_INDEX];
  }

  /**
   * Reads back the code part of a hash built by buildAddressHash: "V-A12345:S-xy" gives "S-xy". If
   * the code itself contains a colon, only the text before it is returned.
   */
  public static String getVendorSiteCodeFromHash(String hash) {
    return hash.split(Constants.ADDRESS_HASH_SEPARATOR)[1];
  }

  public static String buildAddressHash(String vendorCode, String code) {
    return String.format(Constants.ADDRESS_KEY_FORMAT, vendorCode, code);
  }

  public static String getNonNull(String value) {
    if (value == null) {
      return "";
    }

    return value;
  }

  /**
   * Underscores become spaces before the shared capitalizer runs, so "SITE_ADDRESS" is passed on
   * as "SITE ADDRESS".
   */
  public static String enumToTitleCase(String input) {
    if (input == null) { return ""; }

    String spacedInput = input.replace("_", " ");

    return StringUtils.capitalizeString(spacedInput);
  }

  /**
   * Days above 15 are shifted down by 15: 20 gives 5, 31 gives 16, and 15 stays 15. The result is
   * not capped.
   */
  public static int dayOfFortNight(int triggerDay) {
    if (triggerDay <= Constants.FORTNIGHT_DAYS) {
      return triggerDay;
    } else {
      return triggerDay - Constants.FORTNIGHT_DAYS;
    }
  }
}
