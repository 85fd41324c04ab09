/*
 * Carries the criteria for querying audit records: an application id required by validation,
 * optional asset and owner identifiers, a time window held as Long values, nested key-value
 * predicates and a path. Instances are assembled through the hand-written builder, whose build
 * call passes every collected field to the package-private constructor, and setters let callers
 * adjust a filter afterwards. No defaults are applied, so any field left unset stays null.
 */
package com.dortavik.vms.dtos.audit;

import java.util.Map;

import javax.validation.constraints.NotNull;

public class AuditFilterDTO {

  @NotNull
  private String appId;

  private String assetId;

  private String assetClass;

  private String ownerAssetId;

  /**
   * Either bound may be null, and no ordering between fromDate and toDate is enforced in this
   * class.
   */
  private Long fromDate;

  private Long toDate;

  /**
   * The map is held by reference through builder, constructor and getter, so later changes to the
   * caller's map are visible in this filter.
   */
  private Map<String, String> nestedPredicates;

  private String path;

  /**
   * Package-private, so code outside this package creates instances through builder().
   */
  AuditFilterDTO(String appId, String assetId, String assetClass, String ownerAssetId,
      Long fromDate, Long toDate,
      Map<String, String> nestedPredicates, String path) {
    this.appId = appId;
    this.assetId = assetId;
    this.assetClass = assetClass;
    this.ownerAssetId = ownerAssetId;
    this.fromDate = fromDate;
    this.toDate = toDate;
    this.nestedPredicates = nestedPredicates;
    this.path = path;
  }

  /**
   * Each call returns a fresh builder, so filters from separate builders share no builder state.
   */
  public static AuditFilterDTOBuilder builder() {
    return new AuditFilterDTOBuilder();
  }

  public String getAppId() {
    return appId;
  }

  public String getAssetId() {
    return assetId;
  }

  public String getAssetClass() {
    return assetClass;
  }

  public String getOwnerAssetId() {
    return ownerAssetId;
  }

  public Long getFromDate() {
    return fromDate;
  }

  public Long getToDate() {
    return toDate;
  }

  public Map<String, String> getNestedPredicates() {
    return nestedPredicates;
  }

  public String getPath() {
    return path;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setAssetId(String assetId) {
    this.assetId = assetId;
  }

  public void setAssetClass(String assetClass) {
    this.assetClass = assetClass;
  }

  public void setOwnerAssetId(String ownerAssetId) {
    this.ownerAssetId = ownerAssetId;
  }

  public void setFromDate(Long fromDate) {
    this.fromDate = fromDate;
  }

  public void setToDate(Long toDate) {
    this.toDate = toDate;
  }

  public void setNestedPredicates(Map<String, String> nestedPredicates) {
    this.nestedPredicates = nestedPredicates;
  }

  public void setPath(String path) {
    this.path = path;
  }

  /**
   * Fields can be set in any order; each method returns the same builder for chaining, and a
   * repeated call for a field overwrites the earlier value.
   */
  public static class AuditFilterDTOBuilder {

    private String appId;
    private String assetId;
    private String assetClass;
    private String ownerAssetId;
    private Long fromDate;
    private Long toDate;
    private Map<String, String> nestedPredicates;
    private String path;

    AuditFilterDTOBuilder() {
    }

    public AuditFilterDTOBuilder appId(String appId) {
      this.appId = appId;
      return this;
    }

    public AuditFilterDTOBuilder assetId(String assetId) {
      this.assetId = assetId;
      return this;
    }

    public AuditFilterDTOBuilder assetClass(String assetClass) {
      this.assetClass = assetClass;
      return this;
    }

    public AuditFilterDTOBuilder ownerAssetId(String ownerAssetId) {
      this.ownerAssetId = ownerAssetId;
      return this;
    }

    public AuditFilterDTOBuilder fromDate(Long fromDate) {
      this.fromDate = fromDate;
      return this;
    }

    public AuditFilterDTOBuilder toDate(Long toDate) {
      this.toDate = toDate;
      return this;
    }

    public AuditFilterDTOBuilder nestedPredicates(Map<String, String> nestedPredicates) {
      this.nestedPredicates = nestedPredicates;
      return this;
    }

    public AuditFilterDTOBuilder path(String path) {
      this.path = path;
      return this;
    }

    /**
     * Can be called repeatedly; each call yields a new filter from the current values, all sharing
     * the same map instance.
     */
    public AuditFilterDTO build() {
      return new AuditFilterDTO(appId, assetId, assetClass, ownerAssetId, fromDate, toDate,
          nestedPredicates, path);
    }

    @Override
    public String toString() {
      // Null fields print as the text null, and the map prints through its own toString.
      return "AuditFilterDTO.AuditFilterDTOBuilder(appId=" + this.appId + ", assetId="
          + this.assetId + ", assetClass=" + this.assetClass + ", ownerAssetId="
          + this.ownerAssetId + ", fromDate=" + this.fromDate + ", toDate=" + this.toDate
          + ", nestedPredicates=" + this.nestedPredicates + ", path=" + this.path + ")";
    }
  }
}
