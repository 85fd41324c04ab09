/*
 * Filtered lookup of items: a total count plus one page of results.
 */
package com.dortavik.vms.dao.mysql;

import com.dortavik.vms.dtos.ItemFilterRequestDTO;
import com.dortavik.vms.entity.mysql.item.Item;

import java.util.List;

public interface ItemDao {

    Long getCount(ItemFilterRequestDTO itemFilterRequestDTO);

    List<Item> getFilter(ItemFilterRequestDTO itemFilterRequestDTO, int page, int size);
}
