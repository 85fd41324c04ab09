/*
 * Carries one audit log entry: an asset's identity and class, its old and new state arrays with
 * property names and types, and its creation time and author.
 */
package com.dortavik.vms.dtos;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Builder
@Getter
@Setter
@ToString
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class AuditLogRequestDTO {
    private String appId;
    private String assetId;
    private String ownerAssetId;
    private String assetClass;
    private Object[] assetOldState;
    private Object[] assetNewState;
    private int[] assetDirtyProperties;
    private String[] assetDirtyPropertyDatatypes;
    private String[] assetPropertyNames;
    private Long createdAt;
    private String createdBy;
    private Long createdById;
}
