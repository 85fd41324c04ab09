package com.dortavik.vms.client;

import com.dortavik.vms.dtos.UserDTO;
import com.dortavik.vms.enums.VendorSpocType;

import java.util.List;

/**
 * Resolves the spoc users linked to a vendor code for a given spoc type.
 */
public interface IUserManagementClient {

    public List<UserDTO> getDortavikSpocs(String vendorCode, VendorSpocType spocType);
}
