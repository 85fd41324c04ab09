/*
 * Contract that returns the next sequence number for an entity type and identifier and advances
 * the stored sequence.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.enums.VMSEntityType;

public interface SequenceService {

  int getAndUpdateNextSequence(VMSEntityType entityType, String identifier);

  int getAndUpdateNextSequenceNewTransaction(VMSEntityType entityType, String identifier);
}
