/*
 * Converts a TDS tax code, a code plus its percentage, between DTO and entity through their
 * two-argument constructors. Both directions return null when the source is null.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.TdsTaxCodeDTO;
import com.dortavik.vms.entity.mysql.TdsTaxCode;

import org.springframework.stereotype.Component;

@Component
public class TdsTaxCodeConverter extends AbstractListConverter<TdsTaxCodeDTO, TdsTaxCode> {

  @Override
  public TdsTaxCode convertTo(TdsTaxCodeDTO source) {
    if (source != null) {
      // Both constructors take the code first and the percentage second.
      return new TdsTaxCode(source.getCode(), source.getPercentage());
    }
    return null;
  }

  @Override
  public TdsTaxCodeDTO convertFrom(TdsTaxCode source) {
    if (source != null) {
      return new TdsTaxCodeDTO(source.getCode(), source.getPercentage());
    }
    return null;
  }
}
