package com.dortavik.vms.helper.dto;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One attribute of an active site expense, as ExpenseAttributeRepository projects it: the site's
 * code, the site expense's id, and the attribute's name, value and sequence.
 */
@Getter
@AllArgsConstructor
public class SiteCardDetailHelperDTO {

  /**
   * Field order sets the generated constructor's argument order, which the repository's projection
   * query depends on.
   */
  private String siteCode;

  private Long siteExpenseId;

  private String name;

  private String value;

  private Integer sequence;
}
