/*
 * Typed attribute handles for SiteExpenseTaxDetail that the JPA provider fills in at startup, so
 * Criteria queries can name its columns without strings. Each field stays null until the
 * persistence unit is initialized.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SiteExpenseTaxDetail.class)
public abstract class SiteExpenseTaxDetail_ extends OwnerWiseAuditableEntity_ {

    public static volatile SingularAttribute<SiteExpenseTaxDetail, BigDecimal> gstRate;
    public static volatile SingularAttribute<SiteExpenseTaxDetail, TdsTaxCode> tdsTaxCode;
    public static volatile SingularAttribute<SiteExpenseTaxDetail, SiteExpense> siteExpense;
    public static volatile SingularAttribute<SiteExpenseTaxDetail, PaymentDetail> paymentDetail;
    public static volatile SingularAttribute<SiteExpenseTaxDetail, String> tanNumber;
    /**
     * Maps the same payment_detail_id column as paymentDetail, so a filter on it compares the id
     * without joining PaymentDetail.
     */
    public static volatile SingularAttribute<SiteExpenseTaxDetail, Long> paymentDetailId;
    public static volatile SingularAttribute<SiteExpenseTaxDetail, Boolean> gstApplicable;

}
