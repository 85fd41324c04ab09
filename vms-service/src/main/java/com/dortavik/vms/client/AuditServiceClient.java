/*
 * Declares a Feign client that posts an audit filter to the audit service's v2 endpoint and
 * returns the matching audit trail wrapped in the finance Response. The base URL comes from the
 * audit.feign.url property, and no fallback is declared on this client.
 */
package com.dortavik.vms.client;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.audit.AuditFilterDTO;
import com.dortavik.vms.dtos.audit.AuditTrail;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Component
@FeignClient(name = "audit-service", url = "${audit.feign.url}")
public interface AuditServiceClient {
    /**
     * page and size are optional query parameters; when they are null, Feign leaves them out of
     * the request.
     */
    @PostMapping(
        value = "/audit/v2"
    )
    Response<AuditTrail> retrieveAuditLogsV2(@RequestBody AuditFilterDTO filterDTO,
                                             @RequestParam(name = "page", required = false) Integer page,
                                             @RequestParam(name = "size", required = false) Integer size);

}
