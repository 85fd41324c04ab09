/*
 * Typed static attribute references for ExpenseComponent, used in Criteria queries and set by the
 * JPA provider at startup.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.BaseEntity_;
import com.dortavik.vms.entity.mysql.item.ItemMaster;
import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ExpenseType;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ExpenseComponent.class)
public abstract class ExpenseComponent_ extends BaseEntity_ {

	public static volatile SingularAttribute<ExpenseComponent, ExpenseType> expenseType;
	/**
	 * A ListAttribute rather than a SingularAttribute, so it serves as the path for joining from a
	 * component to its item masters.
	 */
	public static volatile ListAttribute<ExpenseComponent, ItemMaster> itemMasterList;
	public static volatile SingularAttribute<ExpenseComponent, ExpenseNature> expenseNature;
	public static volatile SingularAttribute<ExpenseComponent, String> glCode;
	public static volatile SingularAttribute<ExpenseComponent, String> name;

}
