/*
 * Static metamodel for SpocDetails, populated by the JPA provider at startup so Criteria queries
 * can filter contacts by name, email, phone number or the isExternal flag through typed
 * attributes.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.entity.mysql.base.OwnerWiseAuditableEntity_;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(SpocDetails.class)
public abstract class SpocDetails_ extends OwnerWiseAuditableEntity_ {

    public static volatile SingularAttribute<SpocDetails, String> phoneNumber;
    public static volatile SingularAttribute<SpocDetails, Boolean> isExternal;
    public static volatile SingularAttribute<SpocDetails, String> name;
    public static volatile SingularAttribute<SpocDetails, String> email;

}
