package com.dortavik.finance.dto;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Stand-in for the maker's finance library: one recorded state change of an entity, with who made
 * it and when (epoch millis). The state names are left for the caller to fill.
 */
@Getter
@Setter
@NoArgsConstructor
public class EntityActionLedgerDTO {
  private String fromStateCode;
  private String toStateCode;
  private String fromStateName;
  private String toStateName;
  private String remarks;
  private String actionBy;
  private Long actionAt;
}
