package com.dortavik.finance.service.entityApproval;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.enums.StateTransitionResponseCode;
import com.dortavik.finance.pojo.EntityAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's approval service: a change is allowed when the current user holds the
 * role its transition needs. The ledger is a table of its own in the service's database, written
 * in the caller's transaction.
 */
@Service
public class EntityApprovalServiceImpl implements EntityApprovalService {

  private static final String ANY_STATE = "*";

  /**
   * Role needed per entity type, keyed by "from>to"; "*" as from stands for any state.
   */
  private static final Map<EntityType, Map<String, String>> TRANSITION_ROLES = new HashMap<>();

  static {
    Map<String, String> vendor = new HashMap<>();
    vendor.put("DRAFTED>PENDING_FOR_APPROVAL", "ROLE_VENDOR_CREATE");
    vendor.put("PENDING_FOR_APPROVAL>MERGED", "ROLE_VENDOR_APPROVE");
    vendor.put("PENDING_FOR_APPROVAL>DRAFTED", "ROLE_VENDOR_APPROVE");
    vendor.put(ANY_STATE + ">DISCARDED", "ROLE_VENDOR_DISCARD");
    TRANSITION_ROLES.put(EntityType.VENDOR, vendor);
  }

  @Autowired
  private JdbcTemplate jdbcTemplate;

  @PostConstruct
  public void createLedgerTable() {
    jdbcTemplate.execute("CREATE TABLE IF NOT EXISTS entity_action_ledger ("
        + "id BIGINT AUTO_INCREMENT PRIMARY KEY, entity_code VARCHAR(64) NOT NULL, "
        + "entity_type VARCHAR(64) NOT NULL, from_state_code VARCHAR(64), "
        + "to_state_code VARCHAR(64) NOT NULL, remarks VARCHAR(1024), action_by VARCHAR(255), "
        + "action_at BIGINT NOT NULL, INDEX (entity_code, entity_type))");
  }

  @Override
  public StateTransitionResponseCode getEntityApproval(EntityAction entityAction) {
    Map<String, String> roles = TRANSITION_ROLES.getOrDefault(entityAction.getEntityType(), new HashMap<>());
    String role = roles.get(entityAction.getFromStateCode() + ">" + entityAction.getToStateCode());
    if (role == null) {
      role = roles.get(ANY_STATE + ">" + entityAction.getToStateCode());
    }
    if (role == null || !UserContext.current().getAccessRoleSet().contains(role)) {
      return StateTransitionResponseCode.NOT_ALLOWED;
    }
    recordTransition(entityAction);
    return StateTransitionResponseCode.SUCCESS;
  }

  @Override
  public void recordTransition(EntityAction entityAction) {
    String actionBy = entityAction.getCurrentUser() != null ? entityAction.getCurrentUser()
        : UserContext.current().getUsername();
    jdbcTemplate.update("INSERT INTO entity_action_ledger (entity_code, entity_type, from_state_code, "
            + "to_state_code, remarks, action_by, action_at) VALUES (?, ?, ?, ?, ?, ?, ?)",
        entityAction.getEntityCode(), entityAction.getEntityType().name(),
        entityAction.getFromStateCode(), entityAction.getToStateCode(), entityAction.getRemarks(),
        actionBy, System.currentTimeMillis());
  }

  @Override
  public List<EntityActionLedgerDTO> getEntityLedger(String entityCode, String entityType) {
    return jdbcTemplate.query("SELECT from_state_code, to_state_code, remarks, action_by, action_at "
            + "FROM entity_action_ledger "
            + "WHERE entity_code = ? AND entity_type = ? ORDER BY action_at, id",
        (rs, rowNum) -> {
          EntityActionLedgerDTO entry = new EntityActionLedgerDTO();
          entry.setFromStateCode(rs.getString("from_state_code"));
          entry.setToStateCode(rs.getString("to_state_code"));
          entry.setRemarks(rs.getString("remarks"));
          entry.setActionBy(rs.getString("action_by"));
          entry.setActionAt(rs.getLong("action_at"));
          return entry;
        }, entityCode, entityType);
  }
}
