/*
 * Converts document metadata between DTO and entity, turning the entity type between an enum and
 * its name string. The read side also exposes the audit fields, the creation timestamp and the
 * creator, as createdAt and username. convertTo does not take those back, so they pass only from
 * entity to DTO.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.entity.mysql.DocumentMetaData;

import org.springframework.stereotype.Component;

@Component
public class DocumentMetaDataConvertor extends AbstractListConverter<DocumentMetaDataDTO, DocumentMetaData> {

  @Override
  public DocumentMetaData convertTo(DocumentMetaDataDTO source) {
    if (source != null) {
      DocumentMetaData documentMetaData = DocumentMetaData.builder()
          .originalFileName(source.getOriginalFileName())
          .fileHash(source.getFileHash())
          .documentType(source.getDocumentType())
          .entityType(source.getEntityType() == null ? null : EntityType.valueOf(source.getEntityType()))
          .entityIdentifier(source.getEntityIdentifier())
          .status(source.getStatus())
          .version(source.getVersion())
          .build();
      // The id is applied through the setter after building, so the entity carries the DTO's id.
      documentMetaData.setId(source.getId());
      return documentMetaData;
    }
    return null;
  }

  @Override
  public DocumentMetaDataDTO convertFrom(DocumentMetaData source) {
    if (source != null) {
      return DocumentMetaDataDTO.builder()
          .id(source.getId())
          .originalFileName(source.getOriginalFileName())
          .fileHash(source.getFileHash())
          .documentType(source.getDocumentType())
          .entityType(source.getEntityType() == null ? null : source.getEntityType().name())
          .entityIdentifier(source.getEntityIdentifier())
          .status(source.getStatus())
          .version(source.getVersion())
          .createdAt(source.getCreatedTimestamp())
          .username(source.getCreatedBy())
          .build();
    }
    return null;
  }
}
