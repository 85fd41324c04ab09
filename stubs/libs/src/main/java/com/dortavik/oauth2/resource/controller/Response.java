package com.dortavik.oauth2.resource.controller;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's OAuth2 library: the JSON envelope of the SSO server's answers.
 */
@Getter
@Setter
@NoArgsConstructor
public class Response<T> {

  public enum RequestStatus {
    SUCCESS,
    FAILURE
  }

  private RequestStatus status;

  private T response;

  private String errorMessage;
}
