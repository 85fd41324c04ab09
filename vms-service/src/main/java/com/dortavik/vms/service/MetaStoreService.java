/*
 * Contract to look up pincode details as a PincodeDTO from a pincode string.
 */
package com.dortavik.vms.service;

import com.dortavik.meta.dtos.PincodeDTO;

public interface MetaStoreService {
  PincodeDTO fetchPincode(String pincode);
}
