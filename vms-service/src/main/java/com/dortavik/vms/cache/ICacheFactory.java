/*
 * Lookup contract for state details keyed by state code: display names, whole records, existence
 * checks and the full list.
 */
package com.dortavik.vms.cache;

import com.dortavik.meta.dtos.StateDTO;

import java.util.List;

public interface ICacheFactory {

  String getStateDisplayNameFromCode(String stateCode);

  StateDTO getStateFromCode(String stateCode);

  Boolean checkStateCodeExists(String stateCode);

  List<StateDTO> getStateDTOs();

  StateDTO getStateDTO(String stateCode);

}
