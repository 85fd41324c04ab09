/*
 * Declares a Feign client, configured by AuthorizationFeignClientConfig with FeignClientFallback
 * as its fallback, that posts vendor records to the driver service.
 */
package com.dortavik.vms.client;

import com.dortavik.distributed.config.AuthorizationFeignClientConfig;
import com.dortavik.vms.pojo.VendorDriverCreationDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Component
@FeignClient(name = "driver", url = "#{'${driver.erp.feign.url}'}", fallback = FeignClientFallback.class,
    configuration = AuthorizationFeignClientConfig.class)
public interface DriverErpClient {

    /**
     * Returns nothing, so a caller learns of failure only through an exception, such as the
     * fallback's VMSException.
     */
    @PostMapping("/vendor/add")
    void upsertVendor(@RequestBody VendorDriverCreationDTO vendorDriverCreationDTO);
}
