package com.dortavik.finance.pojo;

import com.dortavik.finance.constants.EntityType;

import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

/**
 * Stand-in for the maker's finance library: a state change of an entity asked of the approval
 * service. currentUser, when set, is recorded in place of the signed-in user.
 */
@Getter
@Setter
@Builder
public class EntityAction {
  private String entityCode;
  private EntityType entityType;
  private String fromStateCode;
  private String toStateCode;
  private String remarks;
  private String currentUser;
}
