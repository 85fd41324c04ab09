/*
 * Maps postal addresses between the API DTO and the MySQL entity in both directions. Writing to
 * the entity keeps the attention-to and contact fields only for mailing addresses. Reading back
 * copies those two fields whatever the type, and adds a state display name looked up from the
 * cache factory by the stored state code.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.entity.mysql.Address;
import com.dortavik.vms.enums.AddressType;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class AddressConverter extends AbstractListConverter<AddressDTO, Address>{

  @Autowired
  private ICacheFactory cacheFactory;

  @Override
  public Address convertTo(AddressDTO source) {
    if(source == null) {
      return null;
    }
    Address address = new Address();
    address.setAddressType(source.getAddressType());
    address.setAddressLine1(source.getAddressLine1());
    address.setAddressLine2(source.getAddressLine2());
    address.setCity(source.getCity());
    address.setState(source.getState());
    address.setPincode(source.getPincode());
    // For any other type, such as a billing address, the DTO's attention and contact are dropped
    // and stay unset on the entity. Reading that entity back then gives a DTO without them.
    if(AddressType.MAILING.equals(source.getAddressType())) {
      address.setAttentionTo(source.getAttention());
      address.setContact(source.getContact());
    }
    return address;
  }

  @Override
  public AddressDTO convertFrom(Address source) {
    if(source == null) {
      return null;
    }
    return AddressDTO.builder()
        .addressType(source.getAddressType())
        .attention(source.getAttentionTo())
        .contact(source.getContact())
        .addressLine1(source.getAddressLine1())
        .addressLine2(source.getAddressLine2())
        .city(source.getCity())
        .state(source.getState())
        .stateDisplayName(cacheFactory.getStateDisplayNameFromCode(source.getState()))
        .pincode(source.getPincode())
        .build();
  }
}
