/*
 * Contract that resolves a GSTIN string into its GSTINInfoDTO details.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.GSTINInfoDTO;

public interface GSTINInfoService {

  GSTINInfoDTO getInfoFromGSTIN(String gstin);
}
