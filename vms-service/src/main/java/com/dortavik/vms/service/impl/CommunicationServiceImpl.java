/*
 * Publishes events to the expense topic on Kafka. The payload is serialised to JSON with Jackson
 * and sent under the given key, with headers naming the event type and, in one overload, the
 * expense type. Both overloads build the record through prepareRecord. Exceptions thrown while
 * serialising or handing the record to the template are logged and not rethrown, so callers are
 * not told of them.
 */
package com.dortavik.vms.service.impl;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortavik.vms.enums.EventType;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.service.EventService;
import com.dortavik.vms.utils.Constants;

import lombok.extern.slf4j.Slf4j;
import lombok.val;
import org.apache.kafka.clients.producer.ProducerRecord;
import org.apache.kafka.common.header.internals.RecordHeader;
import org.apache.kafka.common.header.internals.RecordHeaders;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class CommunicationServiceImpl implements EventService {

  @Autowired private KafkaTemplate<String, String> kafkaTemplate;
  @Autowired private ObjectMapper objectMapper;
  /**
   * The topic name comes from the expense.book.topic property and is used for every record.
   */
  @Value("${expense.book.topic}") private String expenseTopic;

  @Override
  public void sendEvent(Object data, String key, EventType eventType, ExpenseType expenseType) {
    try {
      RecordHeaders headers = new RecordHeaders();
      // Each header value is the enum name's bytes in the platform default charset.
      headers.add(new RecordHeader(Constants.PAYLOAD_TYPE_HEADER_KEY, eventType.name().getBytes()));

      // The expense type header is added only when an expense type is given; a null leaves just
      // the payload type header.
      if (expenseType != null) {
        headers.add(new RecordHeader(Constants.EXPENSE_TYPE_EVENT_HEADER_KEY, expenseType.name().getBytes()));
      }

      val payload = objectMapper.writeValueAsString(data);
      // The future returned by send is not awaited, so a broker failure reported later is not
      // caught by this try block.
      this.kafkaTemplate.send(prepareRecord(payload, key, headers));
      log.info("payload sent to expense topic: {}", payload);
    } catch (Exception exception) {
      log.error("error while sending payload to expense : {}", key, exception);
    }
  }

  @Override
  public void sendEvent(Object data, String key, EventType eventType) {
    try {
      RecordHeaders headers = new RecordHeaders();
      headers.add(new RecordHeader(Constants.PAYLOAD_TYPE_HEADER_KEY, eventType.name().getBytes()));

      val payload = objectMapper.writeValueAsString(data);
      this.kafkaTemplate.send(prepareRecord(payload, key, headers));
      log.info("vendor dto sent to expense topic: {}", payload);
    } catch (Exception exception) {
      log.error("error while sending vendor dto to expense : {}", key, exception);
    }
  }

  private ProducerRecord<String, String> prepareRecord(
      String payload, String partitionKey, RecordHeaders headers) {
    // The partition is fixed at 0, so the key does not choose the partition; it travels only as
    // the record key.
    return new ProducerRecord<>(expenseTopic, 0, partitionKey, payload, headers);
  }
}
