/*
 * Static metamodel for StateExpenseRates that the JPA provider populates at startup, so Criteria
 * queries can filter rate rows by state and expenseType and select gstRate or tdsRate through
 * typed paths.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;
import com.dortavik.vms.enums.ExpenseType;

import java.math.BigDecimal;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(StateExpenseRates.class)
public abstract class StateExpenseRates_ extends OwnerWiseAuditableEntity_ {

    public static volatile SingularAttribute<StateExpenseRates, BigDecimal> gstRate;
    public static volatile SingularAttribute<StateExpenseRates, BigDecimal> tdsRate;
    /**
     * Typed by the ExpenseType enum, so comparisons take enum constants, not strings.
     */
    public static volatile SingularAttribute<StateExpenseRates, ExpenseType> expenseType;
    public static volatile SingularAttribute<StateExpenseRates, String> state;

}
