/*
 * Copies a site expense's three permission flags (invoice creation, payment and service) between
 * DTO and entity. Null maps to null in both directions.
 */
package com.dortavik.vms.converter.impl;

import com.dortavik.vms.dtos.SiteExpenseDTO.SiteExpenseActionDTO;
import com.dortavik.vms.entity.mysql.SiteExpense.SiteExpenseActions;

import org.springframework.stereotype.Component;

@Component
public class SiteExpenseActionConverter extends AbstractListConverter<SiteExpenseActionDTO, SiteExpenseActions>{

  @Override
  public SiteExpenseActions convertTo(SiteExpenseActionDTO source) {

    if (source == null)
      return null;

    // Only these three flags are set on the fresh object, in either direction.
    SiteExpenseActions actions = new SiteExpenseActions();
    actions.setAllowInvoiceCreation(source.getAllowInvoiceCreation());
    actions.setAllowPayment(source.getAllowPayment());
    actions.setAllowService(source.getAllowService());
    return actions;
  }

  @Override
  public SiteExpenseActionDTO convertFrom(SiteExpenseActions source) {
    if (source == null) {
      return null;
    }

    SiteExpenseActionDTO actions = new SiteExpenseActionDTO();
    actions.setAllowInvoiceCreation(source.getAllowInvoiceCreation());
    actions.setAllowPayment(source.getAllowPayment());
    actions.setAllowService(source.getAllowService());
    return actions;
  }
}
