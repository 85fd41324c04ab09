/*
 * Assembles a site expense by delegating its parts to four converters: tax details, fuel
 * attributes, permission actions and SPOC mappings. On the way in, expense attributes are
 * converted only for fuel expenses. On the way back, the stored attributes go to the fuel
 * converter whatever the type. convertListWithSiteCode converts a list and stamps each result with
 * the owning site's code, which is how SiteConverter reads expenses.
 */
package com.dortavik.vms.converter.impl;

import com.google.common.collect.Lists;
import com.dortavik.vms.dtos.SiteExpenseDTO;
import com.dortavik.vms.dtos.attribute.FuelAttributesDTO;
import com.dortavik.vms.entity.mysql.ExpenseAttribute;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.enums.ExpenseType;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.util.CollectionUtils;

@Component
public class SiteExpenseConverter extends AbstractListConverter<SiteExpenseDTO, SiteExpense> {

	@Autowired
	private SiteExpenseTaxDetailConverter siteExpenseTaxDetailConverter;

	@Autowired
	private FuelAttributesConverter fuelAttributesConverter;

	@Autowired
	private SiteExpenseActionConverter siteExpenseActionConverter;

	@Autowired
	private SpocMappingConverter spocMappingConverter;

	@Override
	public SiteExpense convertTo(SiteExpenseDTO source) {
		if (source == null) {
			return null;
		}

		List<ExpenseAttribute> expenseAttributes = null;

		// For any other expense type the attributes stay null. For FUEL, the DTO's attributes must
		// be a FuelAttributesDTO, or the cast throws ClassCastException.
		if (source.getExpenseType() == ExpenseType.FUEL) {
			expenseAttributes = fuelAttributesConverter.convertTo((FuelAttributesDTO) source.getExpenseAttributes());
		}

		return SiteExpense.builder()
				.expenseType(source.getExpenseType())
				.siteExpenseTaxDetail(siteExpenseTaxDetailConverter.convertTo(source.getTaxDetails()))
				.expenseAttributes(expenseAttributes)
				.actions(siteExpenseActionConverter.convertTo(source.getSiteExpenseActionDTO()))
				.siteSpocs(Lists.newArrayList(spocMappingConverter.convertListTo(source.getSiteSpocs())))
				.build();
	}

	@Override
	public SiteExpenseDTO convertFrom(SiteExpense source) {
		if (source == null) {
			return null;
		}

		return SiteExpenseDTO.builder()
				.expenseType(source.getExpenseType())
				.taxDetails(siteExpenseTaxDetailConverter.convertFrom(source.getSiteExpenseTaxDetail()))
				.expenseAttributes(fuelAttributesConverter.convertFrom(source.getExpenseAttributes()))
				.siteExpenseActionDTO(siteExpenseActionConverter.convertFrom(source.getActions()))
				.siteSpocs(Lists.newArrayList(spocMappingConverter.convertListFrom(source.getSiteSpocs())))
				.build();
	}

  public List<SiteExpenseDTO> convertListWithSiteCode(List<SiteExpense> sourceList, String siteCode) {
    // Spring's CollectionUtils.isEmpty treats null and empty alike, and both return an immutable
    // empty list.
    if(CollectionUtils.isEmpty(sourceList)) {
      return Collections.emptyList();
    }
    return sourceList.stream().map(source -> convertFrom(source, siteCode)).collect(Collectors.toList());
  }

  /**
   * A null expense stays null in the result list. Otherwise the single-argument convertFrom builds
   * the DTO, and the site code is set afterwards because that method leaves it unset.
   */
  private SiteExpenseDTO convertFrom(SiteExpense source, String siteCode) {
    if(source == null) {
      return null;
    }
    SiteExpenseDTO siteExpenseDTO = convertFrom(source); 
    siteExpenseDTO.setSiteCode(siteCode);
    return siteExpenseDTO;
  }
}
