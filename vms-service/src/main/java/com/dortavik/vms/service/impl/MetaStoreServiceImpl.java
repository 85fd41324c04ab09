/*
 * Fetches pincode details through the meta store client. It returns the response payload when
 * there is no app error code, and throws VMSException for a null or failed response.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.finance.response.Response;
import com.dortavik.meta.dtos.PincodeDTO;
import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.client.MetaStoreClient;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.MetaStoreService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class MetaStoreServiceImpl implements MetaStoreService {
    private static final Logger log = LoggerFactory.getLogger(MetaStoreServiceImpl.class);
    private static final String BEARER_PREFIX = "Bearer ";

    @Autowired
    private MetaStoreClient metaStoreClient;

    @Autowired
    private ICacheFactory cacheFactory;

    @Override
    public PincodeDTO fetchPincode(final String pincode) {
        log.info("Fetching pincode from meta service");
        final Response<PincodeDTO> pincodeInfoResponse = metaStoreClient.getPincodeInfo(pincode);
        // Any app error code set counts as failure. A null payload without an error code is still
        // returned as is.
        if (pincodeInfoResponse != null && pincodeInfoResponse.getAppErrorCode() == null) {
            return pincodeInfoResponse.getResponse();
        } else {
            throw new VMSException("Error in fetching pincode from meta store.");
        }
    }
}
