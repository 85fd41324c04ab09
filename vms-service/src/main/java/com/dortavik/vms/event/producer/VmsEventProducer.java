/*
 * Publishes vendor events to Kafka as JSON. The caller's site list is serialized first, wrapped in
 * a PrimeEventPayload with an event type and a creation time in millis, and that wrapper is
 * serialized again and sent to the configured prime contract topic. Any failure is logged and
 * turned into a VMSException.
 */
package com.dortavik.vms.event.producer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.dtos.VendorBasicDetailsDTO;
import com.dortavik.vms.dtos.prime.PrimeEventPayload;
import com.dortavik.vms.dtos.prime.PrimeEventPayload.CompassPrimeEventType;
import com.dortavik.vms.exceptions.VMSException;

import java.util.List;

import lombok.extern.slf4j.Slf4j;

import org.joda.time.DateTime;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

@Component
@Slf4j
public class VmsEventProducer {

  @Autowired
  private KafkaTemplate kafkaTemplate;

  /**
   * Topic that receives every site-expense toggle event sent by this class.
   */
  @Value("${compass.to.prime.fuel.contract.event.topic}")
  private String compassToPrimeContractEventTopic;

  @Value("${compass.to.backend.event.topic}")
  private String compassToBackendEventTopic;

  private ObjectMapper objectMapper = new ObjectMapper();

  public VmsEventProducer() {
    objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
  }

  /**
   * The payload field carries the site list as a JSON string inside the outer JSON, so consumers
   * must parse twice. Only failures thrown while serializing or calling send reach the catch, and
   * the caller then sees a VMSException with a fixed message.
   */
  public void sendSiteExpenseActionEvent(String vendorCode, List<SiteLiteDTO> siteLiteDTOList) {
    try {
      String payload = objectMapper.writeValueAsString(siteLiteDTOList);
      log.info("publishing site-expense action event to kafka, vendor-code: {} site-codes: {}.",
          vendorCode, siteLiteDTOList);
      kafkaTemplate.send(compassToPrimeContractEventTopic, objectMapper.writeValueAsString(
          prepareEventPayload(payload, CompassPrimeEventType.SITE_EXPENSE_TOGGLE,
              DateTime.now().getMillis())));

    } catch (Exception exception) {
      log.error("error while publishing site-expense action event to kafka, vendor-code: {} site-codes: {}.",
          vendorCode, siteLiteDTOList);
      throw new VMSException("error while changing site-expense action");
    }
  }

  /**
   * Builds the wrapper only; sending is left to the caller, and the timestamp is stored exactly as
   * given.
   */
  public PrimeEventPayload prepareEventPayload(String payload, CompassPrimeEventType
      compassPrimeEventType, Long timestamp) {
    PrimeEventPayload primeEventPayload = new PrimeEventPayload();
    primeEventPayload.setPayload(payload);
    primeEventPayload.setCompassPrimeEventType(compassPrimeEventType);
    primeEventPayload.setEventCreationTimestamp(timestamp);
    return primeEventPayload;
  }

  public void sendVendorBasicDetailDtoForZoomEvent(VendorBasicDetailsDTO dto) {
  }



}
