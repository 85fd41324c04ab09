/*
 * Contract for publishing an entity as an event under a key, with or without an expense type.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.enums.EventType;
import com.dortavik.vms.enums.ExpenseType;

public interface EventService {

  void sendEvent(Object entity, String key, EventType eventType, ExpenseType expenseType);

  void sendEvent(Object entity, String key, EventType eventType);

}
