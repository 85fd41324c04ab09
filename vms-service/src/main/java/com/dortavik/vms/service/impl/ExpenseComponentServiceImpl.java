/*
 * Manages expense components, which are soft-deleted through their isActive flag, so every lookup
 * filters on active rows. They are converted to and from DTOs by copying four fields.
 * getBySiteCode resolves a site's expense types through SiteService and then lists the active
 * components of those types.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.vms.dtos.ExpenseComponentDTO;
import com.dortavik.vms.dtos.SiteDTO;
import com.dortavik.vms.dtos.SiteExpenseDTO;
import com.dortavik.vms.entity.mysql.ExpenseComponent;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.ExpenseComponentRepository;
import com.dortavik.vms.service.ExpenseComponentService;
import com.dortavik.vms.service.SiteService;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ExpenseComponentServiceImpl implements ExpenseComponentService {

  @Autowired
  private ExpenseComponentRepository expenseComponentRepository;

  @Autowired
  private SiteService siteService;

  /**
   * A blank or null name returns null without querying the repository.
   */
  @Override
  public ExpenseComponent getByName(String name) {
    if (StringUtils.isBlank(name)) {
      return null;
    }
    return expenseComponentRepository.findByNameAndIsActiveIsTrue(name);
  }

  /**
   * The whole batch is rejected if any active component already shares a GL code or a name with
   * any input entry. For example, adding {glCode A, name X} fails when an active component has
   * name X under another code. Duplicates within the input list itself are not checked here.
   * saveAll runs inside the transaction, so the batch is saved as a whole or not at all.
   */
  @Override
  @Transactional
  public void addExpenseComponents(List<ExpenseComponentDTO> expenseComponentDTOS) {
    if (CollectionUtils.isEmpty(expenseComponentDTOS)) {
      return;
    }

    List<String> glCodes =
        expenseComponentDTOS.stream().map(ExpenseComponentDTO::getGlCode).collect(Collectors.toList());

    List<String> names =
        expenseComponentDTOS.stream().map(ExpenseComponentDTO::getName).collect(Collectors.toList());

    List<ExpenseComponent> expenseComponents = expenseComponentRepository
        .findByGlCodeInAndIsActiveIsTrueOrNameInAndIsActiveIsTrue(glCodes, names);

    if (!CollectionUtils.isEmpty(expenseComponents)) {
      throw new VMSException("Expense component with given params already exist");
    }

    expenseComponents =
        expenseComponentDTOS.stream().map(this::convert).collect(Collectors.toList());

    expenseComponentRepository.saveAll(expenseComponents);
  }

  @Override
  @Transactional
  public void deleteExpenseComponent(String name) {
    // There is no explicit save here. The change is written when the transaction commits, because
    // the entity is managed.
    ExpenseComponent expenseComponent = expenseComponentRepository.findByNameAndIsActiveIsTrue(name);
    // Unknown or already inactive names fail rather than being ignored.
    if (expenseComponent == null) {
      throw new VMSException("Expense component " + name + " not found");
    }
    expenseComponent.setActive(false);
  }

  @Override
  public List<ExpenseComponentDTO> getByExpenseType(ExpenseType expenseType) {
    // A null type returns an empty list instead of querying.
    if (expenseType == null) {
      return new ArrayList<>(0);
    }
    return expenseComponentRepository.findAllByExpenseTypeAndIsActiveIsTrue(expenseType).stream()
        .map(this::convert).collect(Collectors.toList());
  }

  @Override
  public List<ExpenseComponentDTO> getByExpenseType(List<ExpenseType> expenseType) {
    if (CollectionUtils.isEmpty(expenseType)) {
      return new ArrayList<>(0);
    }
    return expenseComponentRepository.findAllByExpenseTypeInAndIsActiveIsTrue(expenseType).stream()
        .map(this::convert).collect(Collectors.toList());
  }

  /**
   * Throws when the site is unknown or has no expense entries. Repeated expense types from the
   * site are passed to the IN query as they are.
   */
  @Override
  public List<ExpenseComponentDTO> getBySiteCode(String siteCode) {
    SiteDTO siteDTO = siteService.getSiteDetails(siteCode);
    if (siteDTO == null || CollectionUtils.isEmpty(siteDTO.getSiteExpenseDTOs())) {
      throw new VMSException("Invalid site code/no expense added for site");
    }
    List<ExpenseType> expenseTypes =
        siteDTO.getSiteExpenseDTOs()
            .stream()
            .map(SiteExpenseDTO::getExpenseType)
            .collect(Collectors.toList());
    // Delegates to the list overload, which returns an empty list only for an empty type list.
    return getByExpenseType(expenseTypes);
  }

  @Override
  public List<ExpenseComponentDTO> findAll() {
    return expenseComponentRepository.findAllByIsActiveIsTrue().stream().map(this::convert)
        .collect(Collectors.toList());
  }

  /**
   * Copies only the type, name, GL code and nature; id and isActive are not carried over.
   */
  private ExpenseComponentDTO convert(ExpenseComponent expenseComponent) {
    return ExpenseComponentDTO.builder().expenseType(expenseComponent.getExpenseType())
        .name(expenseComponent.getName()).glCode(expenseComponent.getGlCode())
        .expenseNature(expenseComponent.getExpenseNature()).build();
  }

  /**
   * The built entity carries no id, so saveAll inserts it as a new row.
   */
  private ExpenseComponent convert(ExpenseComponentDTO expenseComponent) {
    return ExpenseComponent.builder().expenseType(expenseComponent.getExpenseType())
        .name(expenseComponent.getName()).glCode(expenseComponent.getGlCode())
        .expenseNature(expenseComponent.getExpenseNature()).build();
  }
}
