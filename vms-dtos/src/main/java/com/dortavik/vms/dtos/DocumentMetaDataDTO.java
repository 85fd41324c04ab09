/*
 * Holds metadata for one stored document: owning entity, file name and hash, status, type,
 * version, username, creation time and an active flag. Without an equals override, instances
 * compare by identity.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.enums.DocumentType;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class DocumentMetaDataDTO {

  /**
   * This field is public, unlike the others, so it can be read or assigned directly as well as
   * through the Lombok accessors.
   */
  public Long id;

  private String entityType;

  private String entityIdentifier;

  private String originalFileName;

  private String fileHash;

  private DocumentStatus status;

  private Integer version;

  private DocumentType documentType;

  private String username;

  private Long createdAt;

  private Boolean isActive;

}
