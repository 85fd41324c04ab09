package com.dortavik.vms.service;

import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.entity.mysql.Address;

public interface AddressService {

  /**
   * The address and DTO are combined into one saved address tied to vendorId.
   */
  Address upsert(Address address, AddressDTO addressDTO, Long vendorId);

  AddressDTO getAddress(Long addressId);
}
