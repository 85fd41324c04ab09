package com.dortavik.vms.dtos.audit;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

/**
 * One changed property of an audited entity: its name, and its value before and after.
 */
@Setter
@Getter
@NoArgsConstructor
@AllArgsConstructor
@ToString
public class ChangeItem {
  /**
   * toString includes all three fields, so the values appear in logs as stored.
   */
  private String propertyName;
  private String oldValue;
  private String newValue;
}
