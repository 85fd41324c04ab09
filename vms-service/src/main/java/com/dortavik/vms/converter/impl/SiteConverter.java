/*
 * Builds a site entity from its DTO and back. The billing and mailing addresses go to the address
 * converter, and the site's expenses go to the site expense converter. Reading back also fills a
 * same-as-billing flag and stamps each expense DTO with the site's code.
 */
package com.dortavik.vms.converter.impl;

import com.google.common.collect.Lists;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.entity.mysql.Site;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class SiteConverter extends AbstractListConverter<SiteDTO, Site>{

  @Autowired
  private AddressConverter addressConverter;

  @Autowired
  private SiteExpenseConverter siteExpenseConverter;

  @Override
  public Site convertTo(SiteDTO source) {
    // The source DTO must be non-null, since its getters are called directly. Both addresses pass
    // through the same address converter, which keeps attention and contact only for the MAILING
    // type.
    return Site.builder()
        .billingAddress(addressConverter.convertTo(source.getBilling()))
        .mailingAddress(addressConverter.convertTo(source.getMailing()))
        .code(source.getCode())
        .gstin(source.getGstin())
        .name(source.getName())
        .siteExpenses(Lists.newArrayList(siteExpenseConverter.convertListTo(source.getSiteExpenseDTOs())))
        .build();
  }

  @Override
  public SiteDTO convertFrom(Site source) {
    return SiteDTO.builder()
        .name(source.getName())
        .code(source.getCode())
        .gstin(source.getGstin())
        .vendorId(source.getVendorId())
        .billing(addressConverter.convertFrom(source.getBillingAddress()))
        .mailing(addressConverter.convertFrom(source.getMailingAddress()))
        .sameAsBillingAddress(source.getBillingAddress() != null &&
            source.getBillingAddress().sameAsBillingAddress(source.getMailingAddress()))
        .siteExpenseDTOs(Lists.newArrayList(siteExpenseConverter.convertListWithSiteCode(source.getSiteExpenses(), source.getCode())))
        .build();
  }
}
