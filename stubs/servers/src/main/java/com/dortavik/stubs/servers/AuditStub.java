// Stand-in for the audit service: consumes VMS's audit messages from Kafka (audit.topic), keeps each in memory
// as an audit log with one change item per dirty property, and answers filtered, paged audit trails.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.UUID;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class AuditStub implements HttpHandler {

    private static final Logger log = LoggerFactory.getLogger(AuditStub.class);
    private static final String[] FILTERED = {"appId", "assetId", "assetClass", "ownerAssetId"};

    private final List<Map<String, Object>> logs = new ArrayList<>(); // in order of arrival

    AuditStub(int kafkaPort, String topic) {
        Properties config = new Properties();
        config.put(ConsumerConfig.BOOTSTRAP_SERVERS_CONFIG, "127.0.0.1:" + kafkaPort);
        config.put(ConsumerConfig.GROUP_ID_CONFIG, "vms-audit-stand-in");
        config.put(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        config.put(ConsumerConfig.KEY_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        config.put(ConsumerConfig.VALUE_DESERIALIZER_CLASS_CONFIG, StringDeserializer.class.getName());
        KafkaConsumer<String, String> consumer = new KafkaConsumer<>(config);
        consumer.subscribe(List.of(topic));
        Thread thread = new Thread(() -> {
            while (true) {
                for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
                    receive(record.value());
                }
            }
        }, "audit-stand-in-consumer");
        thread.setDaemon(true);
        thread.start();
    }

    /** An AuditLogRequestDTO from Kafka becomes an AuditLog. */
    private void receive(String message) {
        try {
            JsonNode request = Http.JSON.readTree(message);
            JsonNode names = request.path("assetPropertyNames");
            JsonNode oldState = request.path("assetOldState");
            JsonNode newState = request.path("assetNewState");
            List<Map<String, String>> payload = new ArrayList<>();
            for (JsonNode index : request.path("assetDirtyProperties")) {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("propertyName", text(names.get(index.asInt())));
                item.put("oldValue", oldState.isArray() ? text(oldState.get(index.asInt())) : null);
                item.put("newValue", text(newState.get(index.asInt())));
                payload.add(item);
            }
            Map<String, Object> auditLog = new LinkedHashMap<>();
            auditLog.put("id", UUID.randomUUID().toString());
            auditLog.put("appId", request.get("appId"));
            auditLog.put("ownerAssetId", request.get("ownerAssetId"));
            auditLog.put("assetId", request.get("assetId"));
            auditLog.put("assetClass", request.get("assetClass"));
            auditLog.put("payload", payload);
            auditLog.put("createdAt", millis(request.get("createdAt")));
            auditLog.put("createdBy", request.get("createdBy"));
            auditLog.put("createdById", request.get("createdById"));
            synchronized (logs) {
                logs.add(auditLog);
            }
        } catch (IOException | RuntimeException e) {
            log.warn("Skipped an audit message that is not an AuditLogRequestDTO: {}", message, e);
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.hasInterServiceToken(exchange)) {
            Http.send(exchange, 401, Http.financeEnvelope(null, 401, "Missing or invalid inter-service token"));
            return;
        }
        if (!Http.is(exchange, "POST", "/audit/v2")) {
            Http.notFound(exchange);
            return;
        }
        JsonNode filter = Http.body(exchange);
        if (!filter.hasNonNull("appId")) {
            Http.send(exchange, 400, Http.financeEnvelope(null, 400, "appId is required"));
            return;
        }
        Map<String, List<String>> query = Http.query(exchange);
        int page = Math.max(0, Integer.parseInt(Objects.toString(Http.first(query, "page"), "0")));
        int size = Integer.parseInt(Objects.toString(Http.first(query, "size"), "10"));
        if (size < 1) {
            size = 10;
        }
        Long from = millis(filter.get("fromDate"));
        Long to = millis(filter.get("toDate"));
        List<Map<String, Object>> matching = new ArrayList<>();
        synchronized (logs) {
            for (int i = logs.size() - 1; i >= 0; i--) { // latest arrival first
                if (matches(logs.get(i), filter, from, to)) {
                    matching.add(logs.get(i));
                }
            }
        }
        matching.sort(Comparator.comparing((Map<String, Object> l) -> (Long) l.get("createdAt"),
                Comparator.nullsFirst(Comparator.<Long>naturalOrder())).reversed());
        int total = matching.size();
        int totalPages = (total + size - 1) / size;
        Map<String, Object> trail = new LinkedHashMap<>();
        trail.put("auditData", matching.subList(Math.min(page * size, total), Math.min(page * size + size, total)));
        trail.put("currentPage", page);
        trail.put("totalPages", totalPages);
        trail.put("pageSize", size);
        trail.put("first", page == 0);
        trail.put("last", page >= totalPages - 1);
        trail.put("totalElements", total);
        Http.send(exchange, 200, Http.financeEnvelope(trail, null, null));
    }

    private static boolean matches(Map<String, Object> auditLog, JsonNode filter, Long from, Long to) {
        for (String field : FILTERED) {
            if (filter.hasNonNull(field) && !filter.get(field).asText().equals(text((JsonNode) auditLog.get(field)))) {
                return false;
            }
        }
        Long createdAt = (Long) auditLog.get("createdAt");
        return (from == null || createdAt != null && createdAt >= from) && (to == null || createdAt != null && createdAt <= to);
    }

    /** A JSON value as a string: text as is, other values as JSON, null as null. */
    private static String text(JsonNode value) {
        if (value == null || value.isNull() || value.isMissingNode()) {
            return null;
        }
        return value.isValueNode() ? value.asText() : value.toString();
    }

    /** An epoch-millis date, or null. */
    private static Long millis(JsonNode value) {
        return value == null || value.isNull() ? null : value.asLong();
    }
}
