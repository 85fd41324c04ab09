// Stand-in for the Kafka cluster VMS publishes to: spring-kafka-test's embedded broker (with its own
// embedded ZooKeeper) on 127.0.0.1, topics created on first use, the audit topic created up front.
package com.dortavik.stubs.servers;

import org.springframework.kafka.test.EmbeddedKafkaBroker;

final class KafkaStub {

    private KafkaStub() {
    }

    static void start(int port, String auditTopic) {
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, auditTopic)
                .kafkaPorts(port)
                .brokerProperty("listeners", "PLAINTEXT://127.0.0.1:" + port)
                .brokerProperty("auto.create.topics.enable", "true");
        broker.afterPropertiesSet();
        Runtime.getRuntime().addShutdownHook(new Thread(broker::destroy));
    }
}
