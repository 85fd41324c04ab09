/*
 * Declares a Feign client for the meta store, configured by AuthorizationFeignClientConfig. It
 * fetches pincode details and the full state map, both wrapped in the finance Response, and it
 * routes failures to FeignClientFallback, which throws.
 */
package com.dortavik.vms.client;

import com.dortavik.distributed.config.AuthorizationFeignClientConfig;
import com.dortavik.finance.response.Response;
import com.dortavik.meta.dtos.PincodeDTO;
import com.dortavik.meta.dtos.StateDTO;

import java.util.Map;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(name = "meta", url = "#{'${meta.store.feign.url}'}", fallback = FeignClientFallback.class,
    configuration = AuthorizationFeignClientConfig.class)
public interface MetaStoreClient {

  /**
   * The pincode is placed into the path as given.
   */
  @RequestMapping(method = RequestMethod.GET, value = "/pincodes/{pincode}")
  Response<PincodeDTO> getPincodeInfo(@PathVariable("pincode") String pincode);

  /**
   * useIso is a primitive boolean, so it is always sent even though required is false.
   * CacheFactoryImpl passes true and upper-cases the codes it looks up in the returned map.
   */
  @RequestMapping(method = RequestMethod.GET, value = "/states/map")
  Response<Map<String, StateDTO>> getStateCodeToDetailsMap(@RequestParam(value = "useiso", required = false)boolean useIso);
}
