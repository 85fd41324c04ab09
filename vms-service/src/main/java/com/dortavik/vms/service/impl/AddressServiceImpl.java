/*
 * Copies an incoming address DTO onto a new or existing Address entity. It first checks the state
 * code against the cache and, for mailing addresses, checks that attention and contact are filled.
 * It also reads an address by id and converts it to a DTO. upsert only fills the entity and
 * returns it without calling the repository, so saving is left to the caller.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.converter.impl.AddressConverter;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.entity.mysql.Address;
import com.dortavik.vms.enums.AddressType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.AddressRepository;
import com.dortavik.vms.service.AddressService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import lombok.extern.slf4j.Slf4j;
import lombok.val;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
@Slf4j
public class AddressServiceImpl implements AddressService {

  @Autowired private ICacheFactory cacheFactory;

  @Autowired private AddressRepository addressRepository;

  @Autowired private AddressConverter addressConverter;

  private void validateAddressDTO(AddressDTO addressDTO) {
    // Only MAILING addresses need attention and contact; addresses of other types pass with these
    // fields blank.
    if (AddressType.MAILING.equals(addressDTO.getAddressType())) {
      if (StringUtils.isBlank(addressDTO.getAttention())) {
        throw new VMSException(String.format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.ATTENTION));
      }
      if (StringUtils.isBlank(addressDTO.getContact())) {
        throw new VMSException(String.format(Constants.NON_NULLABLE_FIELD_ERROR, Constants.CONTACT));
      }
    }
  }

  @Override
  public Address upsert(Address address, AddressDTO source, Long vendorId) {
    // A null source yields null even when an existing address is passed in, so the caller gets
    // nothing back to save.
    if (source == null) {
      return null;
    }

    if (address == null) {
      address = new Address();
    }

    // The state check runs before field validation, so a bad state code is reported ahead of a
    // missing attention or contact.
    if (!cacheFactory.checkStateCodeExists(source.getState())) {
      throw new VMSException("Invalid state code");
    }

    validateAddressDTO(source);

    // The numeric vendor id is stored on the entity as a string owner id.
    address.setOwnerAssetId(CommonUtils.longToString(vendorId));
    address.setAddressType(source.getAddressType());
    address.setAddressLine1(source.getAddressLine1());
    address.setAddressLine2(source.getAddressLine2());
    address.setCity(source.getCity());
    address.setState(source.getState());
    address.setPincode(source.getPincode());
    // For non-mailing types, attentionTo and contact are left as they were, so a reused entity
    // keeps its earlier values.
    if (AddressType.MAILING.equals(source.getAddressType())) {
      address.setAttentionTo(source.getAttention());
      address.setContact(source.getContact());
    }
    return address;
  }

  @Override
  public AddressDTO getAddress(Long id) {
    val optionalAddress = addressRepository.findById(id);
    // An unknown id gives null rather than an exception.
    return optionalAddress.map(address -> addressConverter.convertFrom(address)).orElse(null);
  }
}
