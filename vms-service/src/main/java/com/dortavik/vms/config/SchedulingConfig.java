/*
 * Turns on Spring's scheduled tasks only when the "schedule" profile is active, and runs them on a
 * shared thread pool that is shut down when the context closes.
 */
package com.dortavik.vms.config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Profile;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.scheduling.annotation.SchedulingConfigurer;
import org.springframework.scheduling.config.ScheduledTaskRegistrar;

@Configuration
@EnableScheduling
@Profile(value = "schedule")
public class SchedulingConfig implements SchedulingConfigurer {

    @Override
    public void configureTasks(ScheduledTaskRegistrar taskRegistrar) {
        taskRegistrar.setScheduler(taskScheduler());
    }

    @Bean(destroyMethod="shutdown")
    public ExecutorService taskScheduler() {
        // With ten threads, up to ten scheduled tasks can run at the same time. Any further due
        // tasks wait for a free thread.
        return Executors.newScheduledThreadPool(10);
    }
}
