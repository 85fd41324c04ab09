package com.dortavik.finance.service.entityApproval;

import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.pojo.EntityAction;

import java.util.List;

/**
 * Stand-in for the maker's finance library: the approval workflow of entity state changes and its
 * ledger.
 */
public interface EntityApprovalService {

  /**
   * Answers SUCCESS and records the change when the current user may make it, else a refusal.
   */
  StateTransitionResponseCode getEntityApproval(EntityAction entityAction);

  void recordTransition(EntityAction entityAction);

  /**
   * The recorded changes of one entity, oldest first.
   */
  List<EntityActionLedgerDTO> getEntityLedger(String entityCode, String entityType);
}
