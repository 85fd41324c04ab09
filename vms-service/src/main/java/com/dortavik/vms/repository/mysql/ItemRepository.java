/*
 * Looks up Item rows by exact code, by partial code, or by batches of codes.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.item.Item;
import com.dortavik.vms.enums.ItemStatus;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface ItemRepository extends JpaRepository<Item, Long> {

  Item findByCode(String code);

  /**
   * Containing wraps the argument in wildcards on both sides. Since one result is expected, the
   * call fails when more than one code contains the text.
   */
  Item findOneByCodeContaining(String code);

  List<Item> findAllByCodeIn(List<String> codes);

  /**
   * Unlike findAllByCodeIn, this also requires the given status.
   */
  List<Item> findByCodeInAndStatusIs(List<String> itemCodes, ItemStatus status);
}
