package com.dortavik.finance.enums;

/**
 * Stand-in for the maker's finance library: error codes and messages of failed requests.
 */
public enum ResponseStatus {
  BAD_REQUEST(400, "Bad request"),
  INTERNAL_ERROR(500, "Internal error");

  private final Integer errorCode;
  private final String errorMessage;

  ResponseStatus(Integer errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  public Integer getErrorCode() {
    return errorCode;
  }

  public String getErrorMessage() {
    return errorMessage;
  }
}
