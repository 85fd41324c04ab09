/*
 * A JPA entity for the site table: a named, coded site linked to one Vendor, with a GSTIN, billing
 * and mailing Address records it owns, and a list of active SiteExpense rows. Saving or deleting a
 * Site cascades to both addresses and to its expenses. The vendor gets persist, merge, refresh and
 * detach but never removal.
 */
package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;

import java.beans.ConstructorProperties;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.Where;

@Entity
@Table(name = "site")
@Auditable
@Getter
@Setter
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"name", "code", "vendor", "vendorId", "gstin", "billingAddress", "mailingAddress", "siteExpenses"})))
@Builder
public class Site extends OwnerWiseAuditableEntity {

    @Column(name = "name")
    private String name;

    @Column(name = "code")
    private String code;

    // vendor_id is mapped twice: this relation writes the column, and vendorId below is read-only,
    // so change the vendor through setVendor; vendorId shows the new value only after a reload.
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "vendor_id")
    private Vendor vendor;

    @Column(name = "vendor_id", insertable = false, updatable = false)
    private Long vendorId;

    @Column(name = "gstin")
    private String gstin;

    @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "billing_address_id")
    private Address billingAddress;

    @OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
    @JoinColumn(name = "mailing_address_id")
    private Address mailingAddress;

    // SiteExpense.site owns this link, so an expense added here must also point back to this Site;
    // rows with is_active other than 1 are left out on load.
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "site", cascade = {CascadeType.ALL})
    @Where(clause = "is_active = 1")
    private List<SiteExpense> siteExpenses;

    // Only this constructor starts with an empty list; the builder goes through the all-args
    // constructor, so a built Site has null siteExpenses unless the builder sets them.
    public Site() {
        this.siteExpenses = new ArrayList<>();
    }

    @JsonIgnore
    @IgnoreApproval
    public Vendor getVendor() {
        return vendor;
    }

    @UniqueKeyGetter
    public String getCode() {
        return code;
    }

    @IgnoreApproval
    public Long getVendorId() {
        return vendorId;
    }

    @Override
    public String toString() {
        // Prints only the code, so logging a Site never loads its lazy relations.
        return "code : " + code;
    }
}
