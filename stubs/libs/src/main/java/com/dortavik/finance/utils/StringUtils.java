package com.dortavik.finance.utils;

/**
 * Stand-in for the maker's finance library: string helpers.
 */
public class StringUtils {

  /**
   * The string without leading and trailing white space; null stays null.
   */
  public static String trimString(String value) {
    return value == null ? null : value.trim();
  }

  /**
   * Each word with its first letter upper case and the rest lower case, e.g. "OFFICE RENT" gives
   * "Office Rent"; null stays null.
   */
  public static String capitalizeString(String value) {
    if (value == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder(value.length());
    boolean wordStart = true;
    for (char c : value.toCharArray()) {
      builder.append(wordStart ? Character.toUpperCase(c) : Character.toLowerCase(c));
      wordStart = Character.isWhitespace(c);
    }
    return builder.toString();
  }
}
