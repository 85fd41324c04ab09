// Stand-in for all the servers VMS talks to that do not exist here: MongoDB, Kafka, the SSO server,
// the meta store, the GSTIN service, the audit service and the driver ERP, started together in one JVM.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ch.qos.logback.classic.Level;

public final class StubServers {

    private static final Logger log = LoggerFactory.getLogger(StubServers.class);
    private static final Properties defaults = loadDefaults();
    private static boolean started;

    private StubServers() {
    }

    /** Starts every stand-in, then keeps running. */
    public static void main(String[] args) throws InterruptedException {
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        ((ch.qos.logback.classic.Logger) LoggerFactory.getLogger(StubServers.class.getPackage().getName())).setLevel(Level.INFO);
        start();
        Thread.currentThread().join();
    }

    /** Starts every stand-in once per JVM and returns when all are ready; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        try {
            MongoStub.start(port("mongo.port"), setting("mongo.db"), setting("mongo.username"), setting("mongo.password"));
            log.info("MongoDB stand-in on 127.0.0.1:{}", port("mongo.port"));
            KafkaStub.start(port("kafka.port"), setting("audit.topic"));
            log.info("Kafka stand-in on 127.0.0.1:{}", port("kafka.port"));
            Http.serve(port("sso.port"), new SsoStub());
            log.info("SSO stand-in on 127.0.0.1:{}", port("sso.port"));
            Http.serve(port("meta.port"), new MetaStoreStub());
            log.info("Meta store stand-in on 127.0.0.1:{}", port("meta.port"));
            Http.serve(port("gstin.port"), new GstinStub());
            log.info("GSTIN service stand-in on 127.0.0.1:{}", port("gstin.port"));
            Http.serve(port("audit.port"), new AuditStub(port("kafka.port"), setting("audit.topic")));
            log.info("Audit service stand-in on 127.0.0.1:{}", port("audit.port"));
            Http.serve(port("driver.port"), new DriverStub());
            log.info("Driver ERP stand-in on 127.0.0.1:{}", port("driver.port"));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not start the stand-in servers", e);
        }
        started = true;
    }

    /** A setting from stubs.properties, unless a system property of the same name overrides it. */
    static String setting(String key) {
        return System.getProperty(key, defaults.getProperty(key));
    }

    private static int port(String key) {
        return Integer.parseInt(setting(key));
    }

    private static Properties loadDefaults() {
        Properties properties = new Properties();
        try (InputStream in = StubServers.class.getResourceAsStream("/stubs.properties")) {
            properties.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return properties;
    }
}
