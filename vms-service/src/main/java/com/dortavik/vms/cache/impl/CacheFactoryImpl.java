/*
 * Caches state details from the meta store in a distributed map named stateCodeMap, filled once at
 * startup. Most lookups upper-case the code and refill the map on a miss, so a state added
 * upstream is found on first request. Entries are only added or overwritten, never removed.
 */
package com.dortavik.vms.cache.impl;

import com.google.common.collect.Lists;
import com.dortavik.finance.response.Response;
import com.dortavik.meta.dtos.StateDTO;
import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.client.MetaStoreClient;
import com.dortavik.zoom.util.cache.service.CacheProvider;

import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Primary;
import org.springframework.stereotype.Component;

@Component
@Primary
public class CacheFactoryImpl implements ICacheFactory {

  private static final Logger log = LoggerFactory.getLogger(CacheFactoryImpl.class);

  /**
   * Name of the shared distributed map; every method reads and writes the map under this one name.
   */
  public static final String STATE_CODE_MAP = "stateCodeMap";

  @Autowired
  private CacheProvider cacheProvider;
  @Autowired
  private MetaStoreClient metaStoreClient;

  /**
   * Runs once after injection, so the map is filled before any lookup; an exception from the
   * client here propagates out of bean initialisation.
   */
  @PostConstruct
  public void init() {
    log.info("Populated Cache Factory");
    refreshStateMaps();
  }

  /**
   * Asks for ISO-keyed states. When the response or its body is null the map is left unchanged. A
   * failed call can instead throw the VMSException from FeignClientFallback.
   */
  private void refreshStateMaps() {
    log.info("Populating City Maps...");
    final Map<String, StateDTO> stateCodeMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    Response<Map<String, StateDTO>> stateCodeResponse = metaStoreClient.getStateCodeToDetailsMap(true);
    if (stateCodeResponse != null && stateCodeResponse.getResponse() != null) {
        stateCodeMap.putAll(stateCodeResponse.getResponse());
        log.info("Populated stateCodeMap...");
    }
  }

  @Override
  public String getStateDisplayNameFromCode(String stateCode) {
    final Map<String, StateDTO> stateDTOMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    // Example: "ka" is checked as "KA"; if absent, a refresh runs before the read.
    if(!stateDTOMap.containsKey(stateCode.toUpperCase())) {
      refreshStateMaps();
    }
    // Null if the code is still missing after the refresh; a null stateCode throws.
    StateDTO stateDTO = stateDTOMap.get(stateCode.toUpperCase());
    return stateDTO != null ? stateDTO.getDisplayName() : null;
  }
  @Override
  public StateDTO getStateFromCode(String stateCode) {
    final Map<String, StateDTO> stateDTOMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    if(!stateDTOMap.containsKey(stateCode.toUpperCase())) {
      refreshStateMaps();
    }
    return stateDTOMap.get(stateCode.toUpperCase());
  }

  @Override
  public Boolean checkStateCodeExists(String stateCode) {
    final Map<String, StateDTO> stateDTOMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    if(!stateDTOMap.containsKey(stateCode.toUpperCase())) {
      refreshStateMaps();
    }
    return stateDTOMap.containsKey(stateCode.toUpperCase());
  }

  /**
   * Returns a new list copied from the map's current values without refreshing, so it is empty if
   * nothing has been loaded yet.
   */
  @Override
  public List<StateDTO> getStateDTOs() {
    final Map<String,StateDTO> stateDTOMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    return Lists.newArrayList(stateDTOMap.values());
  }

  @Override
  public StateDTO getStateDTO(String stateCode) {
    // Uses the code as given, with no upper-casing and no refresh, so "ka" misses where
    // getStateFromCode("ka") finds "KA".
    final Map<String,StateDTO> stateDTOMap = cacheProvider.getDistributedMap(STATE_CODE_MAP);
    return stateDTOMap.get(stateCode);
  }
}
