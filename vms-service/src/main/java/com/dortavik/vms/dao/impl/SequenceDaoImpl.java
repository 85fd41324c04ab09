/*
 * Hands out sequence numbers per entity type and key from the Sequence table through the Hibernate
 * session. getAndUpdateNextSequence locks the matching row with a pessimistic write lock, returns
 * its current count and merges the count plus one. The lock lasts only as long as the caller's
 * transaction, so a read and its increment must share one transaction to stay exclusive. save
 * persists a Sequence built elsewhere.
 */
package com.dortavik.vms.dao.impl;

import com.dortavik.vms.dao.SequenceDao;
import com.dortavik.vms.entity.mysql.Sequence;
import com.dortavik.vms.enums.VMSEntityType;

import javax.persistence.EntityManager;
import javax.persistence.LockModeType;
import javax.persistence.PersistenceContext;

import org.hibernate.Session;
import org.hibernate.query.Query;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Repository;

@Repository
public class SequenceDaoImpl implements SequenceDao {

  private static final Logger log = LoggerFactory.getLogger(SequenceDaoImpl.class);
  @PersistenceContext
  private EntityManager entityManager;

  @Override
  public int getAndUpdateNextSequence(VMSEntityType entityType, String entityKey) {
    int sequenceCount = 0;
    Session session = (Session) entityManager.getDelegate();
    Query query = session.createQuery(
        "from Sequence s where s.entityType = :entityType and s.entityKey = :entityKey");
    query.setParameter("entityType", entityType);
    query.setParameter("entityKey", entityKey);
    // The write lock stops two callers from reading the same count from an existing row and
    // handing out the same number.
    query.setLockMode(LockModeType.PESSIMISTIC_WRITE);
    Sequence sequence = (Sequence) query.uniqueResult();
    // With no row, a new counter starts at 1, so the first call returns 1 and merge stores it with
    // count 2.
    if (sequence == null) {
      sequence = Sequence.builder().count(1).entityType(entityType).entityKey(entityKey).build();
    }
    // The value returned is the count before the increment: a stored 7 returns 7 and leaves 8.
    sequenceCount = sequence.getCount();
    sequence.setCount(sequence.getCount() + 1);
    session.merge(sequence);
    return sequenceCount;
  }

  @Override
  public void save(Sequence sequence) {
    entityManager.persist(sequence);
  }

}
