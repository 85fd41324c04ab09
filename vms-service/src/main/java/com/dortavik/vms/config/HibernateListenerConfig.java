/*
 * Attaches the application's entity listener to Hibernate's post-commit insert and update events
 * once, at startup. It reaches the event registry through the Hibernate session factory behind the
 * JPA persistence unit.
 */
package com.dortavik.vms.config;

import javax.annotation.PostConstruct;
import javax.persistence.EntityManagerFactory;
import javax.persistence.PersistenceUnit;

import org.hibernate.event.service.spi.EventListenerRegistry;
import org.hibernate.event.spi.EventType;
import org.hibernate.event.spi.PostCommitInsertEventListener;
import org.hibernate.event.spi.PostCommitUpdateEventListener;
import org.hibernate.internal.SessionFactoryImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Configuration;

@Configuration
public class HibernateListenerConfig {

    @PersistenceUnit(unitName = MysqlConfig.PERSISTENCE_UNIT)
    private EntityManagerFactory entityManagerFactory;

    /**
     * Both listener fields use the same qualifier, so one bean must implement both the insert and
     * the update listener interfaces.
     */
    @Autowired
    @Qualifier("entityUpdateEventListener")
    private PostCommitInsertEventListener postCommitInsertEventListener;

    @Autowired
    @Qualifier("entityUpdateEventListener")
    private PostCommitUpdateEventListener postCommitUpdateEventListener;

    @PostConstruct
    protected void init() {
        // The JPA factory is unwrapped because the event registry can only be reached through
        // Hibernate's own service registry.
        SessionFactoryImpl sessionFactory = entityManagerFactory.unwrap(SessionFactoryImpl.class);
        EventListenerRegistry registry = sessionFactory.getServiceRegistry().getService(EventListenerRegistry.class);
        // appendListeners keeps any listeners already registered for the event and adds this one
        // after them, so the callback fires only after the transaction has committed.
        registry.getEventListenerGroup(EventType.POST_COMMIT_INSERT).appendListeners(postCommitInsertEventListener);
        registry.getEventListenerGroup(EventType.POST_COMMIT_UPDATE).appendListeners(postCommitUpdateEventListener);
    }
}
