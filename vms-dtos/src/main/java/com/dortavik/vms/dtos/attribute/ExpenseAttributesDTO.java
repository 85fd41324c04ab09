/*
 * Marker type for polymorphic expense attributes: Jackson reads the JSON "type" property to pick
 * the subtype, and only "fuelAttributes" is mapped, to FuelAttributesDTO.
 */
package com.dortavik.vms.dtos.attribute;

import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonSubTypes.Type;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.JsonTypeInfo.Id;

@JsonTypeInfo(
    use = Id.NAME,
    property = "type")
@JsonSubTypes({
    @Type(value = FuelAttributesDTO.class, name = "fuelAttributes")
})
public interface ExpenseAttributesDTO {}
