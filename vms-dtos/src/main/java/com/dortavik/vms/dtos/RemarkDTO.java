/*
 * Carries a remark on an entity, which is identified by name, identifier and status. It also holds
 * a document status, a version, an optional uploaded attachment with its file hash and original
 * name, and a username and creation time.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.DocumentStatus;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.springframework.web.multipart.MultipartFile;

@Builder
@NoArgsConstructor
@AllArgsConstructor
@Getter
@Setter
public class RemarkDTO {

  private Long id;

  private String entityName;

  private String entityIdentifier;

  private String entityStatus;

  private String remark;

  private DocumentStatus status;

  private Integer version;

  private MultipartFile attachment;

  private String fileHash;

  private String originalFileName;

  private String username;

  /**
   * createdAt is a Long; its unit and epoch are not fixed here.
   */
  private Long createdAt;
}
