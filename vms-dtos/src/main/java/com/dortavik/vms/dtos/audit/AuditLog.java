/*
 * One stored audit record: identifiers of the application, asset and owner asset, the change items
 * as payload, and creation time plus creator name and id.
 */
package com.dortavik.vms.dtos.audit;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Setter
@Getter
@NoArgsConstructor
@ToString
@AllArgsConstructor
public class AuditLog {
  private String id;
  private String appId;
  private String ownerAssetId;
  private String assetId;
  private String assetClass;
  private List<ChangeItem> payload;
  private Long createdAt;
  private String createdBy;
  private Long createdById;
}
