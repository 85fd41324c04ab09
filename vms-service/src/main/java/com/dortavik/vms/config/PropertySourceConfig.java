package com.dortavik.vms.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.PropertySource;

/**
 * Loads the service's own settings (stores, servers it calls, topics, keys); Spring Boot's own
 * settings stay in application.properties.
 */
@Configuration
@PropertySource("classpath:vms.properties")
public class PropertySourceConfig {
}
