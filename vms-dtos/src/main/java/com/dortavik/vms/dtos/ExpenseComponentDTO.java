/*
 * Describes one expense component by name, glCode, nature and type. It implements Serializable, so
 * its String and enum fields can go through Java serialization.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ExpenseType;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@Getter
@Setter
@AllArgsConstructor
@NoArgsConstructor
public class ExpenseComponentDTO implements Serializable {

  private String name;
  private String glCode;
  private ExpenseNature expenseNature;
  private ExpenseType expenseType;

}
