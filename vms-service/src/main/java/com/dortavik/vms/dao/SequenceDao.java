/*
 * Contract for counters kept per entity type and key: read-and-increment, and persist.
 */
package com.dortavik.vms.dao;

import com.dortavik.vms.entity.mysql.Sequence;
import com.dortavik.vms.enums.VMSEntityType;

public interface SequenceDao {

  int getAndUpdateNextSequence(VMSEntityType entityType, String entityKey);

  void save(Sequence sequence);
}
