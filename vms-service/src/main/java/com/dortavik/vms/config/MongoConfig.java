/*
 * Builds the primary MongoDB connection factory and template from properties and enables Mongo
 * auditing and repository scanning. Whether replica-set mode is turned on picks how the connection
 * is built. In replica-set mode a connection URI is used; otherwise the client connects to a
 * single host and port with explicit credentials. Either way the pool size comes from
 * mongo.maxpoolsize.
 */
package com.dortavik.vms.config;

import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoClientURI;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;

import java.util.Collections;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.data.mongodb.MongoDbFactory;
import org.springframework.data.mongodb.config.EnableMongoAuditing;
import org.springframework.data.mongodb.core.MongoTemplate;
import org.springframework.data.mongodb.core.SimpleMongoDbFactory;
import org.springframework.data.mongodb.repository.config.EnableMongoRepositories;

/**
 * Repositories are scanned in this service's mongo package and in one more package, and all of
 * them are bound to the bean named mongoTemplate.
 */
@Configuration(value = "mongoConfig")
@EnableMongoAuditing
@ComponentScan(basePackages = MongoConfig.BASE_COMPONENT_PACKAGE)
@EnableMongoRepositories(basePackages = {MongoConfig.BASE_PACKAGE, "com.dortavik.finance.repository.mongo"}, mongoTemplateRef = "mongoTemplate")
public class MongoConfig {

  public static final String BASE_PACKAGE = "com.dortavik.vms.repository.mongo";
  public static final String BASE_COMPONENT_PACKAGE = "com.dortavik.vms.repository.mongo";

  @Value("${mongo.hostname}")
  private String mongoHostname;

  @Value("${mongo.port}")
  private Integer mongoPort;

  @Value("${mongo.db}")
  private String mongoDb;

  @Value("${mongo.username}")
  private String mongoUsername;

  @Value("${mongo.password}")
  private String mongoPassword;

  @Value("${mongo.maxpoolsize}")
  private Integer mongoMaxPoolSize;

  @Value("${mongo.isreplicasetenabled}")
  private Boolean mongoReplicaSetEnabled;

  // The whole connection URI is filled in from placeholders when the bean is injected. mongo.hosts
  // may hold several hosts in the MongoDB URI format, and the replica set name goes in the query
  // string.
  @Value("mongodb://${mongo.username}:${mongo.password}@${mongo.hosts}/${mongo.db}?replicaSet=${mongo.replicaset}")
  private String mongoURL;

  @Bean
  @Primary
  MongoDbFactory mongoDbFactory() throws Exception {
    // The flag is unboxed here, so the property must be set to true or false.
    if (mongoReplicaSetEnabled) {
      return new SimpleMongoDbFactory(
          new MongoClientURI(mongoURL, MongoClientOptions.builder().connectionsPerHost(mongoMaxPoolSize)));
    } else {
      // The credential is checked against the application database itself, mongo.db, and not
      // against a separate authentication database.
      MongoCredential mongoCredential = MongoCredential.createCredential(mongoUsername, mongoDb, mongoPassword.toCharArray());
      MongoClientOptions mongoClientOptions = MongoClientOptions.builder().connectionsPerHost(mongoMaxPoolSize).build();
      return new SimpleMongoDbFactory(
          new MongoClient(
              new ServerAddress(mongoHostname, mongoPort),
              Collections.singletonList(mongoCredential), mongoClientOptions),
          mongoDb);
    }
  }

  @Bean(name = "mongoTemplate")
  @Primary
  public MongoTemplate mongoTemplate() throws Exception {
    // Calling mongoDbFactory() here returns the container's single instance, not a new client,
    // because Spring proxies the @Bean methods of @Configuration classes.
    return new MongoTemplate(mongoDbFactory());
  }

}
