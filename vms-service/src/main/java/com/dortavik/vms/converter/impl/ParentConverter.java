/*
 * Copies a parent's code, legal entity name and name between DTO and entity through their
 * builders. Null maps to null in both directions.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.ParentDTO;
import com.dortavik.vms.entity.mysql.Parent;

import org.springframework.stereotype.Component;

@Component
public class ParentConverter extends AbstractListConverter<ParentDTO, Parent>{

  @Override
  public Parent convertTo(ParentDTO source) {
    if(source != null) {
      // Only these three fields are carried in either direction.
      return Parent.builder()
          .code(source.getCode())
          .legalEntityName(source.getLegalEntityName())
          .name(source.getName())
          .build();
    }
    return null;
  }

  @Override
  public ParentDTO convertFrom(Parent source) {
    if(source != null) {
      return ParentDTO.builder()
          .code(source.getCode())
          .legalEntityName(source.getLegalEntityName())
          .name(source.getName())
          .build();
    }
    return null;
  }

}
