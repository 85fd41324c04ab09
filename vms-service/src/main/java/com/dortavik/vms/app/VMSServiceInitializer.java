/*
 * Starts the service in one of two ways: as a standalone application through main, or as a WAR in
 * a servlet container through configure. Both paths register the same three source classes, so a
 * source added to one must be added to the other. Component scanning covers the listed packages,
 * Hibernate JPA auto-configuration is excluded, AspectJ proxies are enabled, and Feign clients are
 * picked up under the vms package.
 */
package com.dortavik.vms.app;

import com.dortavik.oauth2.resource.config.OAuth2ResourceConfig;
import com.dortavik.vms.config.PropertySourceConfig;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;
import org.springframework.cloud.openfeign.EnableFeignClients;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@ComponentScan(value = { "com.dortavik.finance", "com.dortavik.zoom.util.lock", "com.dortavik.zoom.util.cache",
    "com.dortavik.distributed", "com.dortavik.oauth2", "com.dortavik.vms" })
@Configuration
@SpringBootApplication(exclude=HibernateJpaAutoConfiguration.class)
@EnableAspectJAutoProxy
@EnableFeignClients(basePackages = "com.dortavik.vms")
public class VMSServiceInitializer extends SpringBootServletInitializer {

  private static final Logger log = LoggerFactory.getLogger(VMSServiceInitializer.class);

  @SuppressWarnings("rawtypes")
  public static void main(final String[] args) {
    // Must stay in step with the sources given in configure, or a standalone run and a container
    // deployment would build different contexts.
    final Class[] sources = {VMSServiceInitializer.class, OAuth2ResourceConfig.class, PropertySourceConfig.class};
    final ConfigurableApplicationContext ctx = SpringApplication.run(sources, args);
    log.info("Beans provided by Spring Boot ");
    final String[] beanNames = ctx.getBeanDefinitionNames();
    // Sorts in place so the bean names are logged in alphabetical order, which makes a missing or
    // extra bean easy to spot.
    Arrays.sort(beanNames);
    Arrays.stream(beanNames).forEach(bean -> log.info(bean));
  }

  public VMSServiceInitializer() {
    // Stops Spring Boot from registering its ErrorPageFilter when deployed as a WAR, leaving error
    // pages to the servlet container.
    setRegisterErrorPageFilter(false);
  }

  @SuppressWarnings("rawtypes")
  @Override
  protected SpringApplicationBuilder configure(final SpringApplicationBuilder application) {
    return application.sources(VMSServiceInitializer.class, OAuth2ResourceConfig.class, PropertySourceConfig.class);
  }

}
