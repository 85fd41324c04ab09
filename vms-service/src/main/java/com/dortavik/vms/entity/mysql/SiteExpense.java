/*
 * A JPA entity for the site_expense table: one expense type of a Site, with three permission flags
 * embedded as columns of the same row, a one-to-one tax detail, and lists of active
 * ExpenseAttribute and VendorSpocMapping rows. This side owns the link to Site, and the tax
 * detail, attributes and mappings own theirs through a siteExpense field. On persist, onCreate
 * turns every unset flag into true.
 */
package com.dortavik.vms.entity.mysql;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.annotations.IgnoreApproval;
import com.dortavik.vms.annotations.UniqueKeyGetter;
import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity;
import com.dortavik.vms.enums.ExpenseType;

import java.beans.ConstructorProperties;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.PrePersist;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.annotations.Where;

@Entity
@Table(name = "site_expense")
@Auditable
@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor(onConstructor = @__(@ConstructorProperties({"expenseType", "site", "actions", "siteExpenseTaxDetail", "expenseAttributes", "siteSpocs"})))
public class SiteExpense extends OwnerWiseAuditableEntity {

    @Column(name = "expense_type")
    @Enumerated(EnumType.STRING)
    private ExpenseType expenseType;

    // With no @JoinColumn, the foreign key column takes its JPA default name from this field;
    // PERSIST and MERGE reach the Site, but removal does not.
    @ManyToOne(fetch = FetchType.LAZY, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH, CascadeType.DETACH})
    private Site site;

    @Embedded
    private SiteExpenseActions actions;

    // CascadeType.ALL here and on both lists means saving or deleting this expense saves or
    // deletes its tax detail, attributes and mappings too.
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "siteExpense", cascade = CascadeType.ALL)
    private SiteExpenseTaxDetail siteExpenseTaxDetail;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "siteExpense", cascade = {CascadeType.ALL})
    @Where(clause = "is_active = 1")
    private List<ExpenseAttribute> expenseAttributes;

    @OneToMany(fetch = FetchType.LAZY, mappedBy = "siteExpense", cascade = {CascadeType.ALL})
    @Where(clause = "is_active = 1")
    private List<VendorSpocMapping> siteSpocs;

    // Unset actions default to allowed on first persist
    @Override
    @PrePersist
    public void onCreate() {
        // Runs the base class's persist logic first, before the defaults are applied.
        super.onCreate();
        // Hibernate loads an embedded object whose columns are all null as null, and callers may
        // leave it unset, so it is created before its flags are read.
        if (actions == null) {
            actions = new SiteExpenseActions();
        }
        // Each flag is defaulted on its own: actions with only allowPayment set to false are
        // stored as service true, invoice creation true, payment false.
        if (actions.getAllowInvoiceCreation() == null) {
            actions.setAllowInvoiceCreation(true);
        }
        if (actions.getAllowPayment() == null) {
            actions.setAllowPayment(true);
        }
        if (actions.getAllowService() == null) {
            actions.setAllowService(true);
        }
    }

    @IgnoreApproval
    public List<VendorSpocMapping> getSiteSpocs() {
        return siteSpocs;
    }

    @JsonIgnore
    @IgnoreApproval
    public Site getSite() {
        return site;
    }

    @UniqueKeyGetter
    public ExpenseType getExpenseType() {
        return expenseType;
    }

    @Override
    public String toString() {
        return " expenseType " + expenseType;
    }

    @Embeddable
    @Getter
    @Setter
    public static class SiteExpenseActions {
        /**
         * Boolean wrappers let null mean unset, which is the case onCreate checks before
         * defaulting to true.
         */
        @Column(name = "allow_service")
        Boolean allowService;
        @Column(name = "allow_invoice_creation")
        Boolean allowInvoiceCreation;
        @Column(name = "allow_payment")
        Boolean allowPayment;

        @Override
        public String toString() {
            return "SiteExpenseActions";
        }
    }
}
