/*
 * Describes an item by type, name, code, status, two sub-categories, expense nature and type,
 * hsnSac, gst and tax recoverability. Lombok supplies accessors, a builder and two constructors,
 * and a hand-written constructor leaves out subCategory2.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseNature;
import com.dortavik.vms.enums.ItemStatus;
import com.dortavik.vms.enums.ItemType;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import org.hibernate.validator.constraints.NotBlank;

@AllArgsConstructor
@Builder
@NoArgsConstructor
@Getter
@Setter
public class ItemDTO {

  private ItemType itemType;

  /**
   * Null, empty or whitespace-only names fail this constraint only when a Bean Validation
   * validator checks the object; the constructors and setters don't enforce it.
   */
  @NotBlank
  private String itemName;

  private String itemCode;

  private String itemDescription;

  private ItemStatus itemStatus;

  private String hsnSac;

  private String subCategory1;

  private String subCategory2;

  private ExpenseNature expenseNature;

  /**
   * This field is a String here, whereas ExpenseComponentDTO holds its expenseType as the
   * ExpenseType enum.
   */
  private String expenseType;

  private BigDecimal gst;

  /**
   * This is a boxed Boolean, so it can be null when a caller never sets it.
   */
  private Boolean taxRecoverable;

  // Same as the all-args constructor but without subCategory2, which stays unset.
  public ItemDTO(ItemType itemType, String itemName, String itemCode, String itemDescription,
      ItemStatus itemStatus, String hsnSac, String subCategory1, ExpenseNature expenseNature,
      String expenseType, BigDecimal gst, Boolean taxRecoverable) {
    this.itemType = itemType;
    this.itemName = itemName;
    this.itemCode = itemCode;
    this.itemDescription = itemDescription;
    // The assignments run in a different order from the parameters, but each one still goes to its
    // same-named field.
    this.subCategory1 = subCategory1;
    this.itemStatus = itemStatus;
    this.hsnSac = hsnSac;
    this.expenseNature = expenseNature;
    this.expenseType = expenseType;
    this.gst = gst;
    this.taxRecoverable = taxRecoverable;
  }

}
