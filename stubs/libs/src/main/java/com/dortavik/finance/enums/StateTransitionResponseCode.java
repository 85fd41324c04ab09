package com.dortavik.finance.enums;

/**
 * Stand-in for the maker's finance library: the approval service's answer to a state change.
 */
public enum StateTransitionResponseCode {
  SUCCESS,
  NOT_ALLOWED
}
