/*
 * Publishes audit records for entity writes after the database transaction commits. Only classes
 * annotated with Auditable are handled. For each one, the entity's property names and state are
 * turned into an AuditLogRequestDTO, which is serialized with the injected ObjectMapper and sent
 * to the audit topic through Kafka. Updates send old and new state with only the changed property
 * indexes, while inserts mark every property as changed. Send failures are logged and swallowed,
 * so auditing never changes the outcome of a write.
 */
package com.dortavik.vms.hibernatelistener;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortavik.finance.context.UserContext;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.dtos.AuditLogRequestDTO;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.utils.Constants;

import lombok.extern.slf4j.Slf4j;

import org.hibernate.event.spi.PostCommitInsertEventListener;
import org.hibernate.event.spi.PostCommitUpdateEventListener;
import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostUpdateEvent;
import org.hibernate.persister.entity.EntityPersister;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Service(value = "entityUpdateEventListener")
@Slf4j
public class EntityUpdateEventListener implements PostCommitUpdateEventListener,
    PostCommitInsertEventListener {

  @Autowired
  private KafkaTemplate<String, String> kafkaTemplate;

  @Autowired
  private ObjectMapper objectMapper;

  @Value("${audit.topic}")
  private String auditTopic;

  @Override
  public void onPostUpdate(PostUpdateEvent event) {

    log.info("Entity changed, checking if audit required.");

    // Non-auditable entities fall through to the final log line and nothing is sent.
    if (event.getEntity().getClass().isAnnotationPresent(Auditable.class)) {
      Object[] oldState = event.getOldState();
      Object[] state = event.getState();

      int[] dirtyProps = event.getDirtyProperties();

      String[] propertyNames = event.getPersister().getPropertyNames();
      // Holds one Hibernate type name per dirty property, in the same order as dirtyProps, which
      // holds indexes into propertyNames.
      String[] dirtyPropTypes = new String[dirtyProps.length];

      // Example: propertyNames ["code","name","status"] with dirtyProps [2] gives dirtyPropTypes
      // holding the single Hibernate type name of status, such as "string".
      for (int i = 0; i < dirtyProps.length; i++) {
        dirtyPropTypes[i] =
            event.getPersister().getPropertyType(propertyNames[dirtyProps[i]]).getName();
      }

      Class clazz = event.getEntity().getClass();
      // Annotated entities must extend BaseAuditableEntity, or this cast throws out of the
      // listener.
      BaseAuditableEntity auditableEntity = (BaseAuditableEntity) event.getEntity();

      // The audit author is whoever UserContext.current() reports on the thread that commits the
      // write.
      String createdBy = UserContext.current().getUsername();
      log.info("Entity {} has been updated, creating audit log request.", clazz.toString());

      AuditLogRequestDTO auditLogRequestDTO = AuditLogRequestDTO.builder()
          .appId(Constants.AUDIT_APP_ID)
          .assetClass(clazz.toString())
          .assetId(String.valueOf(auditableEntity.getId()))
          .assetDirtyProperties(dirtyProps)
          .assetNewState(toStringArray(state))
          .assetDirtyPropertyDatatypes(dirtyPropTypes)
          .assetOldState(toStringArray(oldState))
          .assetPropertyNames(propertyNames)
          .createdAt(auditableEntity.getUpdatedTimestamp())
          .ownerAssetId(getOwnerAssetId(event.getEntity()))
          .createdBy(createdBy)
          .build();

      sendLog(auditLogRequestDTO);
      log.info("AUDIT LOG POST UPDATE- Sent Event");
    }
    log.info("Audit request completed.");
  }

  /**
   * Converts each state value to its toString form for serialization, keeping nulls in place. A
   * null or empty array returns the input unchanged. A value that cannot be rendered stays null,
   * e.g. a lazy collection that the update replaced, which has no session left after commit.
   */
  private Object[] toStringArray(Object[] states) {
    if (states != null && states.length > 0) {
      Object[] stringValues = new Object[states.length];
      for (int i = 0; i < states.length; i++) {
        try {
          if (states[i] != null) {
            stringValues[i] = states[i].toString();
          }
        } catch (Exception e) {
          log.warn("State value {} left out of the audit log: {}", i, e.getMessage());
        }
      }
      return stringValues;
    }
    return states;
  }

  @Override
  public void onPostInsert(PostInsertEvent event) {
    log.info("AUDIT LOG POST INSERT- Enter : {}, ", event);
    if (event.getEntity().getClass().isAnnotationPresent(Auditable.class)) {
      log.info("AUDIT LOG POST INSERT- Is Auditable : {}, ",
          event.getEntity().getClass().toString());
      Object[] newState = event.getState();
      String[] propertyNames = event.getPersister().getPropertyNames();
      String[] dirtyPropDatatypes = new String[propertyNames.length];
      Class clazz = event.getEntity().getClass();

      // An insert has no old state, so every property counts as changed and no old state is set on
      // the request.
      int[] dirtyProps = new int[propertyNames.length];

      // Assumes newState has one entry per property name. Types here are Java class names of the
      // values rather than the Hibernate type names used for updates. Example: state ["V1", null]
      // gives dirtyProps [0,1] and types ["java.lang.String",""].
      for (int i = 0; i < dirtyProps.length; i++) {
        dirtyProps[i] = i;
        dirtyPropDatatypes[i] = newState[i] != null && newState[i].getClass() != null ? newState[i]
            .getClass().getName() : "";
      }

      BaseAuditableEntity baseAuditableEntity = (BaseAuditableEntity) event.getEntity();

      String createdBy = UserContext.current().getUsername();

      AuditLogRequestDTO auditLogRequestDTO = AuditLogRequestDTO.builder()
          .appId(Constants.AUDIT_APP_ID)
          .assetClass(clazz.toString())
          .assetId(String.valueOf(baseAuditableEntity.getId()))
          .assetNewState(toStringArray(newState))
          .assetDirtyProperties(dirtyProps)
          .assetDirtyPropertyDatatypes(dirtyPropDatatypes)
          .assetPropertyNames(propertyNames)
          .createdAt(baseAuditableEntity.getUpdatedTimestamp())
          .ownerAssetId(getOwnerAssetId(event.getEntity()))
          .createdBy(createdBy)
          .build();

      // Logs the full request, including every state value.
      log.info("AUDIT LOG POST INSERT- audit log request : {}, ", auditLogRequestDTO);
      sendLog(auditLogRequestDTO);
      log.info("AUDIT LOG POST INSERT- Sent Event");
    }
  }

  /**
   * OwnerWiseAuditableEntity is checked first, so a class matching both branches reports its own
   * owner asset id. For a Vendor the vendor's own id is the owner. Any other entity gets null.
   */
  private String getOwnerAssetId(Object entity) {
    if (entity instanceof OwnerWiseAuditableEntity) {
      OwnerWiseAuditableEntity ownerWiseAuditableEntity = (OwnerWiseAuditableEntity) entity;
      return ownerWiseAuditableEntity.getOwnerAssetId();
    }
    else if(entity instanceof Vendor) {
      Vendor vendor = (Vendor) entity;
      return vendor.getId().toString();
    }
    else
      return null;
  }

  /**
   * The entity is already committed when this runs, so errors are only logged and the record is
   * dropped.
   */
  private void sendLog(AuditLogRequestDTO auditLogRequestDTO) {
    try {
      String auditLog = objectMapper.writeValueAsString(auditLogRequestDTO);
      kafkaTemplate.send(auditTopic, auditLog);
      log.info("Audit log sent : {}", auditLog);
    } catch (Exception e) {
      log.error("Exception while pushing audit log for client", e);
    }
  }

  /**
   * Returning true makes Hibernate call the insert and update handlers only after a successful
   * commit.
   */
  @Override
  public boolean requiresPostCommitHanding(EntityPersister entityPersister) {
    return true;
  }

  /**
   * When a commit fails, nothing is audited for that insert or update.
   */
  @Override
  public void onPostInsertCommitFailed(PostInsertEvent postInsertEvent) {

  }

  @Override
  public void onPostUpdateCommitFailed(PostUpdateEvent postUpdateEvent) {

  }

}
