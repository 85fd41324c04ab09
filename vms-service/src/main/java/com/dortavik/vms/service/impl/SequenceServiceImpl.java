/*
 * Hands out the next sequence number for an entity type and key by delegating to SequenceDao,
 * either in the caller's transaction or in a new one.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.vms.dao.SequenceDao;
import com.dortavik.vms.enums.VMSEntityType;
import com.dortavik.vms.service.SequenceService;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class SequenceServiceImpl implements SequenceService {

    private static final Logger log = LoggerFactory.getLogger(SequenceServiceImpl.class);

    @Autowired
    private SequenceDao sequenceDao;

    @Override
    @Transactional
    public int getAndUpdateNextSequence(VMSEntityType entityType, String entityKey) {
        return sequenceDao.getAndUpdateNextSequence(entityType, entityKey);
    }

    /**
     * REQUIRES_NEW suspends any caller transaction and commits on return, so the number taken
     * persists even if the caller later rolls back.
     */
    @Override
    @Transactional(value = Transactional.TxType.REQUIRES_NEW)
    public int getAndUpdateNextSequenceNewTransaction(VMSEntityType entityType, String entityKey) {
        return sequenceDao.getAndUpdateNextSequence(entityType, entityKey);
    }
}
