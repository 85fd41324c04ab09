/*
 * JPA entity for one row of the vendor table. It links, lazily and with every operation cascaded,
 * to billing and mailing addresses, sites, payment details and vendor SPOC mappings, each loaded
 * only from rows with is_active = 1. An embedded business classification keeps its certificate
 * number and start and end values in columns of the same table. Getters for status, version and
 * SPOC mappings carry @IgnoreApproval, and the code getter carries @UniqueKeyGetter. Before the
 * first insert, onCreate runs the base hook and then gives a null status the DRAFTED value.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;
import com.dortavik.vms.enums.KycDocumentType;
import com.dortavik.vms.enums.OrganisationType;
import com.dortavik.vms.enums.VendorStatus;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.FieldDefaults;

import org.hibernate.annotations.Where;

/**
 * Lombok's builder leaves any field not set on it null, so a vendor built without a status still
 * gets DRAFTED at persist time through onCreate.
 */
@Entity
@Table(name = "vendor")
@Auditable
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
@FieldDefaults(level = AccessLevel.PRIVATE)
public class Vendor extends BaseAuditableEntity {

  @Column(name = "code")
  private String code;

  @Column(name = "parent_code")
  private String parentCode;

  @Column(name = "name")
  private String name;

  @Column(name = "display_code")
  private String displayCode;

  @Column(name = "legal_entity_name")
  private String legalEntityName;

  @Column(name = "organisation_type")
  @Enumerated(EnumType.STRING)
  private OrganisationType organisationType;

  @Column(name = "status")
  @Enumerated(EnumType.STRING)
  private VendorStatus status;

  @Column(name = "kyc")
  private String kyc;

  @Column(name = "kyc_document_type")
  @Enumerated(EnumType.STRING)
  private KycDocumentType kycDocumentType;

  @Column(name = "cin")
  private String cin;

  @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
  @JoinColumn(name = "billing_address_id")
  @Where(clause = "is_active = 1")
  private Address billingAddress;

  @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
  @JoinColumn(name = "mailing_address_id")
  @Where(clause = "is_active = 1")
  private Address mailingAddress;

  @Column(name = "version")
  private Integer version;

  @Column(name = "gst_applicable")
  private Boolean gstApplicable;

  @Column(name = "default_payment")
  private String defaultPayment;

  @Column(name = "is_air_vendor")
  private Boolean isAirVendor;

  @Column(name = "gstin")
  private String gstin;

  /**
   * mappedBy makes Site own the foreign key, so a site added to this list is linked only when its
   * own vendor field is also set.
   */
  @OneToMany(fetch = FetchType.LAZY, mappedBy = "vendor", cascade = CascadeType.ALL)
  @Where(clause = "is_active = 1")
  private List<Site> sites;

  @OneToMany(fetch = FetchType.LAZY, mappedBy = "vendor", cascade = CascadeType.ALL)
  @Where(clause = "is_active = 1")
  private List<PaymentDetail> paymentDetails;

  @OneToMany(fetch = FetchType.LAZY, mappedBy = "vendor", cascade = CascadeType.ALL)
  @Where(clause = "is_active = 1")
  private List<VendorSpocMapping> vendorSpocMappings;

  @Embedded
  private BusinessClassification businessClassification;

  /**
   * Its fields map to columns of the vendor table itself, and a vendor row with all of them null
   * may load this field as null.
   */
  @Embeddable
  @Getter
  @Setter
  public static class BusinessClassification {
    @Column(name = "certificate_number")
    String certificateNumber;

    @Column(name = "start_date")
    Long startDate;

    @Column(name = "end_date")
    Long endDate;

    @Override
    public String toString() {
      // Returns an empty string instead of null when no certificate number is set.
      return certificateNumber != null ? certificateNumber : "";
    }
  }

  /**
   * Lombok generates no getter where one is written by hand, so this method is where the marker
   * annotation can sit.
   */
  @IgnoreApproval
  public VendorStatus getStatus() {
    return this.status;
  }

  @IgnoreApproval
  public Integer getVersion() {
    return this.version;
  }

  @IgnoreApproval
  public List<VendorSpocMapping> getVendorSpocMappings() {
    return this.vendorSpocMappings;
  }

  @UniqueKeyGetter
  public String getCode() {
    return this.code;
  }

  @Override
  @PrePersist
  public void onCreate() {
    // Runs the base class hook first, so its own setup happens before the status default.
    super.onCreate();

    // new vendors start out as drafts unless a status was given
    if (status == null) {
      setStatus(VendorStatus.DRAFTED);
    }
  }

  @Override
  public String toString() {
    // Returns null while code is unset.
    return code;
  }

}
