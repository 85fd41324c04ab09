/*
 * Queries over vendor sites: site and expense-permission rows by vendor ids, or by site codes and
 * vendor status, plus a counted, paged RFQ contact search.
 */
package com.dortavik.vms.dao.mysql;

import com.dortavik.vms.dtos.RFQVendorRequestDTO;
import com.dortavik.vms.dtos.RFQVendorResponseDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.enums.VendorStatus;

import java.util.Collection;
import java.util.List;

public interface SiteDao {

    List<SiteLiteDTO> filterSitesByVendor(Collection<Long> vendorIds);

    List<SiteLiteDTO> getSiteExpenseActionBySiteCodes(Collection<String> siteCodes,VendorStatus status);

    Long countFilterRfqVendors(RFQVendorRequestDTO rfqVendorRequestDTO);

    List<RFQVendorResponseDTO> filterRfqVendors(RFQVendorRequestDTO rfqVendorRequestDTO, int page, int size);
}
