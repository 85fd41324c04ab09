/*
 * Spring Data JPA access to Subcategory rows, with a lookup by category level.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.item.Subcategory;
import com.dortavik.vms.enums.CategoryLevel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface SubcategoryRepository extends JpaRepository<Subcategory, Long> {

  /**
   * Single result: null if no row has the level, and an exception if several subcategories share
   * it.
   */
  Subcategory findByCategoryLevel(CategoryLevel categoryLevel);
}
