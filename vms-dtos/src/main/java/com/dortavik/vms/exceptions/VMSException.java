/*
 * Unchecked exception carrying an application message and an optional numeric error code, so
 * callers need not declare it.
 */
package com.dortavik.vms.exceptions;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

@Builder
@Setter
@Getter
public class VMSException extends RuntimeException {

  /**
   * Stays null when the one-argument constructor is used.
   */
  private Integer appErrorCode;

  private String appErrorMessage;

  /**
   * Passes the message to RuntimeException too, so getMessage() matches getAppErrorMessage().
   */
  public VMSException(String appErrorMessage) {
    super(appErrorMessage);
    this.appErrorMessage = appErrorMessage;
  }

  public VMSException(Integer appErrorCode, String appErrorMessage) {
    super(appErrorMessage);
    this.appErrorCode = appErrorCode;
    this.appErrorMessage = appErrorMessage;
  }
}
