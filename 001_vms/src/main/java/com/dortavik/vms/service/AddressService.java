package com.dortavik.vms.service;

import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.entity.mysql.Address;

public interface AddressService {

  /**
   * The address and DTO are combined into one saved address tied to siteId.
   */
  Address upsert(Address address, AddressDTO addressDTO, Long siteId);

  AddressDTO getAddress(Long addressId);
}
