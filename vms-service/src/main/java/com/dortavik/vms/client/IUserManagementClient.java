package com.dortavik.vms.client;

import com.dortavik.vms.dtos.UserDTO;
import com.dortavik.vms.enums.VendorSpocType;

import java.util.List;

/**
 * Resolves the spoc users whose user name matches a pattern for a given spoc type.
 */
public interface IUserManagementClient {

    public List<UserDTO> getDortavikSpocs(String pattern, VendorSpocType spocType);
}
