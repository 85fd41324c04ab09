/*
 * Filters active items with HQL built at runtime. createBaseQuery adds one clause for each filter
 * field that is a non-empty collection or a non-null value, and setFilterParams binds a parameter
 * under the very same test. The two must stay in step, or the query fails on a missing or unknown
 * parameter. getCount puts count(*) in front of the base query, and getFilter selects the item and
 * applies paging to that same text, so the count and the pages cover the same rows.
 */
package com.dortavik.vms.dao.mysql.impl;

import com.dortavik.vms.dao.mysql.ItemDao;
import com.dortavik.vms.dtos.ItemFilterRequestDTO;
import com.dortavik.vms.entity.mysql.item.Item;

import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.hibernate.Session;
import org.springframework.stereotype.Repository;

@Repository
public class ItemDaoImpl implements ItemDao {

  @PersistenceContext
  EntityManager entityManager;

  @Override
  public Long getCount(ItemFilterRequestDTO itemFilterRequestDTO) {

    // The HQL is run through the Hibernate Session unwrapped from the JPA EntityManager.
    Session session = (Session) entityManager.getDelegate();

    StringBuilder countQuery = new StringBuilder();
    countQuery.append("select count(*) ");
    countQuery.append(createBaseQuery(itemFilterRequestDTO));
    Query query = session.createQuery(countQuery.toString());
    setFilterParams(itemFilterRequestDTO, query);
    return (Long) query.getSingleResult();
  }

  @Override
  public List<Item> getFilter(ItemFilterRequestDTO itemFilterRequestDTO, int page, int size) {

    Session session = (Session) entityManager.getDelegate();
    String queryPrefix = "select item ";
    String baseQuery = createBaseQuery(itemFilterRequestDTO);
    String sql = queryPrefix + baseQuery;
    Query query = session.createQuery(sql, Item.class);
    setFilterParams(itemFilterRequestDTO, query);
    // page is 1-based: page 3 with size 20 gives first result 40, so rows 41 to 60 are returned.
    query.setFirstResult((page - 1) * size);
    query.setMaxResults(size);

    return query.getResultList();
  }

  private String createBaseQuery(ItemFilterRequestDTO itemFilterRequestDTO) {
    StringBuilder query = new StringBuilder();
    // isActive = true always applies. An empty or null collection skips its clause, so an empty
    // list means that field is not filtered, instead of producing an empty IN list.
    query.append("from Item item where isActive = true ");
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getCodes())) {
      query.append(" and item.code in :codes ");
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getExpenses())) {
      query.append(" and item.itemMaster.expenseComponent.name in :expenses ");
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getItemNames())) {
      query.append(" and item.itemMaster.itemName in :itemNames ");
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getStatuses())) {
      // Each clause begins with a space, so the fragments still join correctly after this one,
      // which has no trailing space.
      query.append(" and item.status in :statuses");
    }
    if (itemFilterRequestDTO.getItemType() != null) {
      query.append(" and item.itemMaster.itemType = :itemType ");
    }
    if (itemFilterRequestDTO.getExpenseNature() != null) {
      query.append(" and item.itemMaster.expenseNature = :expenseNature ");
    }
    return query.toString();
  }

  private void setFilterParams(ItemFilterRequestDTO itemFilterRequestDTO, Query query) {

    // Parameters are bound by name, so binding them in a different order from the clauses does no
    // harm.
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getCodes())) {
      query.setParameter("codes", itemFilterRequestDTO.getCodes());
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getItemNames())) {
      query.setParameter("itemNames", itemFilterRequestDTO.getItemNames());
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getExpenses())) {
      query.setParameter("expenses", itemFilterRequestDTO.getExpenses());
    }
    if (CollectionUtils.isNotEmpty(itemFilterRequestDTO.getStatuses())) {
      query.setParameter("statuses", itemFilterRequestDTO.getStatuses());
    }
    if (itemFilterRequestDTO.getItemType() != null) {
      query.setParameter("itemType", itemFilterRequestDTO.getItemType());
    }
    if (itemFilterRequestDTO.getExpenseNature() != null) {
      query.setParameter("expenseNature", itemFilterRequestDTO.getExpenseNature());
    }
  }
}
