package com.dortavik.finance.response;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's finance library: the JSON envelope of every answer. A success carries
 * the payload in response; a failure carries appErrorCode and errorMessage.
 */
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class Response<T> {

  private T response;

  private Integer appErrorCode;

  private String errorMessage;

  public Response(T response) {
    this.response = response;
  }
}
