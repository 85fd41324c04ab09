/*
 * Contract to list and add TDS tax codes and to look one up by code.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.dtos.TdsTaxCodeDTO;
import com.dortavik.vms.entity.mysql.TdsTaxCode;

import java.util.List;

public interface TdsTaxCodeService {

  List<TdsTaxCodeDTO> getAllTaxCodes();

  TdsTaxCodeDTO addTaxCode(TdsTaxCodeDTO tdsTaxCode);

  /**
   * Returns the entity, not a DTO as the other two methods do.
   */
  TdsTaxCode getByCode(String code);
}
