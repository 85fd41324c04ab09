/*
 * Builds the JPA side of persistence by hand: one Hibernate entity manager factory over the entity
 * package and Boot's data source, a JPA transaction manager bound to it, and repository scanning
 * wired to both by bean name. The repositories find the factory and the manager through the names
 * given in the class annotation, so the bean names below must stay equal to them.
 */
package com.dortavik.vms.config;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * The MySQL side of persistence, as MongoConfig is the Mongo side: the "entityManagerFactory"
 * persistence unit over the MySQL entities on the Boot data source, its transaction manager and
 * the JPA repositories. The schema comes from schema.sql and is only validated here.
 */
@Configuration(value = "mysqlConfig")
@EnableTransactionManagement
@EnableJpaRepositories(basePackages = MysqlConfig.BASE_PACKAGE,
    entityManagerFactoryRef = MysqlConfig.PERSISTENCE_UNIT, transactionManagerRef = "transactionManager")
public class MysqlConfig {

  /**
   * Constants, so that the class annotation can name them at compile time.
   */
  public static final String BASE_PACKAGE = "com.dortavik.vms.repository.mysql";
  public static final String ENTITY_PACKAGE = "com.dortavik.vms.entity.mysql";
  public static final String PERSISTENCE_UNIT = "entityManagerFactory";

  /**
   * Primary, so a plain injection of a factory or a transaction manager takes this one over any
   * other candidate.
   */
  @Bean(name = PERSISTENCE_UNIT)
  @Primary
  public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
    LocalContainerEntityManagerFactoryBean factory = new LocalContainerEntityManagerFactoryBean();
    factory.setPersistenceUnitName(PERSISTENCE_UNIT);
    factory.setDataSource(dataSource);
    factory.setPackagesToScan(ENTITY_PACKAGE);
    factory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());
    // A hand-built factory gets none of Boot's spring.jpa settings, so the Hibernate properties it
    // needs are set here.
    Map<String, Object> properties = new HashMap<>();
    // Validate makes startup fail when a mapped table or column is absent, and never changes the
    // schema.
    properties.put("hibernate.hbm2ddl.auto", "validate");
    properties.put("hibernate.physical_naming_strategy",
        "org.springframework.boot.orm.jpa.hibernate.SpringPhysicalNamingStrategy");
    properties.put("hibernate.implicit_naming_strategy",
        "org.springframework.boot.orm.jpa.hibernate.SpringImplicitNamingStrategy");
    factory.setJpaPropertyMap(properties);
    return factory;
  }

  @Bean(name = "transactionManager")
  @Primary
  public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
    return new JpaTransactionManager(entityManagerFactory);
  }
}
