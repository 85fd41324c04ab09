/*
 * Static JPA metamodel for Subcategory; the provider sets each field at startup for typed Criteria
 * queries. subcategory1 and subcategory2 here are lists of Item, the reverse of Item's two
 * same-named links, not subcategories.
 */
package com.dortavik.vms.entity.mysql.item;

import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity_;
import com.dortavik.vms.enums.CategoryLevel;

import javax.persistence.metamodel.ListAttribute;
import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(Subcategory.class)
public abstract class Subcategory_ extends BaseAuditableEntity_ {

    public static volatile SingularAttribute<Subcategory, Long> sequenceNumber;
    public static volatile ListAttribute<Subcategory, Item> subcategory2;
    public static volatile SingularAttribute<Subcategory, ItemMaster> itemMaster;
    public static volatile SingularAttribute<Subcategory, CategoryLevel> categoryLevel;
    public static volatile ListAttribute<Subcategory, Item> subcategory1;
    public static volatile SingularAttribute<Subcategory, String> value;

}
