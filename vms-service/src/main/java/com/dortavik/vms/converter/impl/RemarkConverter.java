/*
 * Converts remarks between DTO and entity. The DTO names the related entity by a string, while the
 * entity holds it as an EntityType enum. On the way out, the converter also supplies the creator
 * as username and the creation timestamp as createdAt.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.dtos.RemarkDTO;
import com.dortavik.vms.entity.mysql.Remark;

import org.springframework.stereotype.Component;

@Component
public class RemarkConverter extends AbstractListConverter<RemarkDTO, Remark> {

  @Override
  public Remark convertTo(RemarkDTO source) {
    if (source != null) {
      Remark remark = Remark.builder()
          .entityType(EntityType.valueOf(source.getEntityName()))
          .entityIdentifier(source.getEntityIdentifier())
          .entityStatus(source.getEntityStatus())
          .remark(source.getRemark())
          .fileHash(source.getFileHash())
          .originalFileName(source.getOriginalFileName())
          .status(source.getStatus())
          .version(source.getVersion())
          .build();
      // The id is applied through the setter after building, so the entity carries the DTO's id.
      remark.setId(source.getId());
      return remark;
    }
    return null;
  }

  @Override
  public RemarkDTO convertFrom(Remark source) {
    if (source != null) {
      return RemarkDTO.builder()
          .id(source.getId())
          .entityName(source.getEntityType().name())
          .entityIdentifier(source.getEntityIdentifier())
          .entityStatus(source.getEntityStatus())
          .remark(source.getRemark())
          .fileHash(source.getFileHash())
          .originalFileName(source.getOriginalFileName())
          .username(source.getCreatedBy())
          .status(source.getStatus())
          .version(source.getVersion())
          .createdAt(source.getCreatedTimestamp())
          .build();
    }
    return null;
  }
}
