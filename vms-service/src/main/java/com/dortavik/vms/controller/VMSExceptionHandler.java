package com.dortavik.vms.controller;

import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.exceptions.VMSException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * Answers a refusal with the Response envelope holding its code and message, and that code as the
 * HTTP status; a VMSException without a code is a bad request. Other exceptions keep Spring's
 * handling.
 */
@RestControllerAdvice
public class VMSExceptionHandler {

  @ExceptionHandler(VMSException.class)
  public ResponseEntity<Response> handleVMSException(VMSException exception) {
    // A VMSException without an app error code is answered with BAD_REQUEST's code.
    Integer code = exception.getAppErrorCode() != null ? exception.getAppErrorCode()
        : ResponseStatus.BAD_REQUEST.getErrorCode();
    // HttpStatus.valueOf throws IllegalArgumentException for a number with no matching status, so
    // every app error code must also be a valid HTTP status code.
    return new ResponseEntity<>(Response.builder().appErrorCode(code)
        .errorMessage(exception.getAppErrorMessage()).build(), HttpStatus.valueOf(code));
  }
}
