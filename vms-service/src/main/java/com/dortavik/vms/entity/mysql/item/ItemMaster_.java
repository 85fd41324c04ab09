/*
 * Static JPA metamodel for ItemMaster, giving Criteria queries typed handles to its columns and to
 * the two child lists. The list attributes let a query join from a master to its subcategories or
 * items; the provider assigns every field at startup.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ItemType;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ItemMaster.class)
public abstract class ItemMaster_ extends BaseAuditableEntity_ {

    public static volatile SingularAttribute<ItemMaster, ItemType> itemType;
    public static volatile SingularAttribute<ItemMaster, String> itemName;
    public static volatile SingularAttribute<ItemMaster, ExpenseNature> expenseNature;
    public static volatile ListAttribute<ItemMaster, Subcategory> subcategoryList;
    public static volatile SingularAttribute<ItemMaster, ExpenseComponent> expenseComponent;
    public static volatile ListAttribute<ItemMaster, Item> itemList;

}
