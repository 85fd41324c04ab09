/*
 * Declares a Feign client that posts a GSTIN request as UTF-8 JSON to the public GSTIN detail
 * endpoint. It returns the GSTINInfoDTO body directly, not wrapped in Response. Callers supply a
 * client id, a client key and an API version, which are sent as request headers.
 */
package com.dortavik.vms.client;

import com.dortavik.vms.dtos.GSTINInfoDTO;
import com.dortavik.vms.dtos.GSTINRequestDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Uses FeignClientFallback as its fallback.
 */
@Component
@FeignClient(name = "gstin-service-client", url = "#{'${gstin.service.feign.url}'}",
    fallback = FeignClientFallback.class)
public interface GSTINInfoClient {

  /**
   * The header names are clientid, clientkey and v, and the values are sent as given.
   */
  @RequestMapping(
      method = RequestMethod.POST,
      value = "/api/detail/gstin/public",
      consumes = "application/json;charset=UTF-8",
      produces = "application/json;charset=UTF-8")
  GSTINInfoDTO fetchGSTINInfo(
      @RequestHeader(name = "clientid") String clientId,
      @RequestHeader(name = "clientkey")String clientKey,
      @RequestHeader(name = "v")String version,
      @RequestBody GSTINRequestDTO gstinRequestDTO);

}
