/*
 * Links one spoc to a vendor and a site expense, with a level, spoc type, role and login flag, as
 * a single row whose foreign keys point at the three linked tables. Ownership and audit columns
 * come from OwnerWiseAuditableEntity. Lombok supplies the getters, setters, builder and both
 * constructors. The two hand-written getters take the place of Lombok's only to hide the vendor
 * and the site expense from Jackson, so JSON output carries the spoc but neither of the other two.
 */
package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SpocRole;
import com.dortavik.vms.enums.VendorSpocType;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Mapped to vendor_spoc_mapping. Saving a mapping also saves the linked spoc, vendor and site
 * expense; deleting it leaves them.
 */
@SuppressWarnings("serial")
@Entity
@Table(name = "vendor_spoc_mapping")
@Auditable
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VendorSpocMapping extends OwnerWiseAuditableEntity {
	
	@Column(name = "expense_type")
    @Enumerated(EnumType.STRING)
    private ExpenseType expenseType;
		
    /**
     * Loaded eagerly, so the spoc can still be read after the persistence context closes, unlike
     * the vendor and the site expense.
     */
    @ManyToOne(fetch = FetchType.EAGER, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "spoc_id")
    private SpocDetails spoc;

    /**
     * Lazy, so reading the vendor outside an open persistence context can fail.
     */
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "vendor_id")
    private Vendor vendor;
     
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    @JoinColumn(name = "site_expense_id")
    private SiteExpense siteExpense;

    @Column(name = "level")
    private Integer level;
    
    @Column(name = "spoc_type")
    @Enumerated(EnumType.STRING)
    private VendorSpocType spocType;

    /**
     * These two fields are package-private, but Lombok's class-level annotations still generate
     * their getters and setters.
     */
    @Column(name = "role")
    @Enumerated(EnumType.STRING)
    SpocRole spocRole;
    
	@Column(name = "enable_login")
	Boolean enableLogin;
    
	/**
	 * Vendor holds a list of its mappings, so serializing the vendor from here would lead back to
	 * this mapping; hiding it cuts that loop and keeps the lazy proxy out of JSON.
	 */
	@JsonIgnore
	public Vendor getVendor() {
		return vendor;
	}

	@JsonIgnore
	public SiteExpense getSiteExpense() {
		return siteExpense;
	}

	/**
	 * Prints only spocType, so logging a mapping never touches, and never triggers loading of, the
	 * lazy associations.
	 */
	@Override
	public String toString() {
		return " SpocType=" + spocType;
	}

}
