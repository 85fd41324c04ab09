/*
 * Looks up details for a GSTIN by calling GSTINInfoClient with fixed client id, key and version
 * values. Each request carries a fresh random UUID as its clientTransactionRef and an empty
 * account map. Only a non-null response with code "0" is returned; any other outcome becomes a
 * VMSException.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.vms.client.GSTINInfoClient;
import com.dortavik.vms.dtos.GSTINInfoDTO;
import com.dortavik.vms.dtos.GSTINRequestDTO;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.GSTINInfoService;

import java.util.HashMap;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class GSTINInfoServiceImpl implements GSTINInfoService {

  private static final Logger log = LoggerFactory.getLogger(GSTINInfoServiceImpl.class);

  private static final String APPLICATION_JSON_TYPE = "application/json";
  private static final String COMPASS_CLIENT_ID = "YOUR_CLIENT_ID";
  private static final String COMPASS_DEV_CLIENT_KEY = "YOUR_CLIENT_KEY";
  private static final String VERSION_1 = "1";
  private static final String CLIENT_TRANSACTION_REF = "clientTransactionRef";
  private static final String ACCOUNT_KEY = "account";
  private static final String GSTIN_KEY = "gstin";


  @Autowired
  private GSTINInfoClient gstinInfoClient;

  @Override
  public GSTINInfoDTO getInfoFromGSTIN(String gstin) {
    log.info("Fetching GSTIN info from GSTIN service");

    UUID uuid = UUID.randomUUID();
    GSTINInfoDTO gstinInfoDTO = gstinInfoClient.fetchGSTINInfo(COMPASS_CLIENT_ID,
        COMPASS_DEV_CLIENT_KEY,
        VERSION_1,
        GSTINRequestDTO.builder()
            .clientTransactionRef(uuid.toString())
            .account(new HashMap<>())
            .gstin(gstin)
            .build());

    // The code is compared as a string, so a null code or a numeric-looking value such as "00" is
    // treated as failure.
    if (gstinInfoDTO == null || !"0".equals(gstinInfoDTO.getCode())) {
      throw new VMSException("Error in fetching GSTIN info from GSTIN service.");
    }

    return gstinInfoDTO;
  }
}
