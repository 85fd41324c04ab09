/*
 * Reads vendor data through the Hibernate Session unwrapped from the injected EntityManager. A
 * private builder assembles one native SQL string with optional filters. The paged listing and the
 * count both call it, so they always apply the same conditions. The other methods run HQL lookups
 * by vendor or site code, status and expense type. Failures are handled per method: the listing
 * and the single-row lookups log and return null, the billing-address lookup throws VMSException,
 * and the count lets exceptions reach the caller.
 */
package com.dortavik.vms.dao.mysql.impl;

import com.dortavik.vms.dao.mysql.VendorDao;
import com.dortavik.vms.dtos.VendorFilterDTO;
import com.dortavik.vms.dtos.VendorLiteDTO;
import com.dortavik.vms.entity.mysql.Address;
import com.dortavik.vms.entity.mysql.Site;
import com.dortavik.vms.entity.mysql.SiteExpense;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.exceptions.VMSException;

import java.math.BigInteger;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.hibernate.Session;
import org.hibernate.query.NativeQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendorDaoImpl implements VendorDao{

    private static final Logger log = LoggerFactory.getLogger(VendorDaoImpl.class);

    @Autowired
    @PersistenceContext
    private EntityManager entityManager;

    /**
     * isCount switches between a distinct-id count and a row select, and only the row select is
     * ordered. isCount is unboxed, so it must not be null.
     */
    private NativeQuery filterVendors(VendorFilterDTO filterDTO, Boolean isCount) {

        Session session = (Session) entityManager.getDelegate();

        String queryString;

        // The left joins give one row per vendor, site and expense, so both forms use distinct to
        // report each vendor once.
        if (isCount)
            queryString = "select count(distinct vendor.id) ";
        else
            queryString = "select distinct vendor.id as id,vendor.name as name, vendor.code as code, vendor.status as status, vendor.updated_timestamp as updatedTimestamp";

        queryString +=  " from vendor left join site on  vendor_id=vendor.id left join site_expense on site_id=site.id " +
                " where vendor.status = :status ";

        if (CollectionUtils.isNotEmpty(filterDTO.getParentCodes()))
            queryString += " and vendor.parent_code in :parentCodes ";

        if (CollectionUtils.isNotEmpty(filterDTO.getVendorCodes()))
            queryString += " and vendor.code in :vendorCodes ";

        // Because these site_expense conditions sit in the where clause, vendors with no matching
        // active expense row are dropped despite the left join.
        if (CollectionUtils.isNotEmpty(filterDTO.getExpenseTypes()))
            queryString += " and site_expense.expense_type in :expenseTypes " +
                    " and site_expense.is_active=1 ";

        if (!isCount)
            queryString += " order by vendor.updated_timestamp desc ";

        NativeQuery query = session.createNativeQuery(queryString);

        // getVendorStatus() must not be null, since its enum name is bound as a string.
        query.setParameter("status", filterDTO.getVendorStatus().name());
        // Each parameter is bound under the same condition that added its clause, so every bound
        // name exists in the SQL. Change both together or the query fails.
        if (CollectionUtils.isNotEmpty(filterDTO.getParentCodes()))
            query.setParameter("parentCodes", filterDTO.getParentCodes());

        if (CollectionUtils.isNotEmpty(filterDTO.getVendorCodes()))
            query.setParameter("vendorCodes", filterDTO.getVendorCodes());

        if (CollectionUtils.isNotEmpty(filterDTO.getExpenseTypes()))
            query.setParameter("expenseTypes", filterDTO.getExpenseTypes().stream()
                    .map(Enum::name).collect(Collectors.toList()));

        return query;
    }

    @Override
    @Transactional
    public List<VendorLiteDTO> filterVendors(VendorFilterDTO filterDTO, Integer pageSize, Integer pageNumber) {
        try {
            NativeQuery query = filterVendors(filterDTO, false);

            // Paging applies only when both values are given. pageNumber is 1-based, so pageSize
            // 20 with pageNumber 3 skips 40 rows and returns rows 41 to 60.
            if (pageNumber != null && pageSize != null) {
                query.setMaxResults(pageSize);
                query.setFirstResult((pageNumber - 1) * pageSize);
            }

            // Each scalar alias must match a select alias and a VendorLiteDTO property, which
            // aliasToBean fills by name. id and updatedTimestamp are read as Long.
            query.addScalar("name", StandardBasicTypes.STRING);
            query.addScalar("code", StandardBasicTypes.STRING);
            query.addScalar("status", StandardBasicTypes.STRING);
            query.addScalar("updatedTimestamp", StandardBasicTypes.LONG);
            query.addScalar("id", StandardBasicTypes.LONG);
            query.setResultTransformer(Transformers.aliasToBean(VendorLiteDTO.class));

            return query.getResultList();
        } catch (Exception e) {
            // Any failure yields null rather than an empty list, so callers must check for null.
            log.error("Error in fetching vendors: " + ExceptionUtils.getFullStackTrace(e));
            return null;
        }
    }

    @Override
    @Transactional
    public Long filterVendorsCount(VendorFilterDTO filterDTO) {
        NativeQuery query = filterVendors(filterDTO, true);
        // The single count value is cast to BigInteger. With no try block here, errors propagate.
        return ((BigInteger)query.getSingleResult()).longValue();
    }

    @Override
    public List<Vendor> getVendorForBillingAddress(ExpenseType expenseType, Set<String> vendorCodes, VendorStatus status) {
        Session session = (Session) entityManager.getDelegate();
        try{
            // JOIN FETCH loads each vendor's sites and billing addresses in one query. The fetch
            // join repeats a vendor for every joined row, so DISTINCT returns it once. Only
            // vendors in vendorCodes with the given status and an expense of the given type are
            // returned.
            Query vendorQuery = session.createQuery(" Select DISTINCT(V) FROM Vendor V " +
                    "JOIN FETCH Site S on V = S.vendor AND V.code IN :vendorCodes AND V.status = :status " +
                    " JOIN FETCH Address A ON A = S.billingAddress JOIN SiteExpense SE ON S = SE.site " +
                    "AND SE.expenseType = :expenseType ");
            vendorQuery.setParameter("expenseType",expenseType);
            vendorQuery.setParameter("vendorCodes",vendorCodes);
            vendorQuery.setParameter("status",status);
            return vendorQuery.getResultList();
        } catch (Exception e) {
            log.error("error while fetching active vendor for codes: {} , error: {}", vendorCodes, ExceptionUtils.getFullStackTrace(e));
            // Unlike the other lookups, a failure here is rethrown as VMSException naming the
            // codes.
            throw new VMSException("Could not fetch vendors for codes " + vendorCodes);
        }
    }

    @Override
    public Site getActiveSiteBySiteCode(String siteCode, VendorStatus status, ExpenseType expenseType) {
        Session session = (Session) entityManager.getDelegate();
        try{
            // Finds the site with this code whose vendor has the given status and which has an
            // expense of the given type. The enums are bound as values, not names, because this is
            // HQL.
            Query siteQuery = session.createQuery(" Select S FROM Site S JOIN Vendor V on V = S.vendor AND V.status = :status " +
                    "AND S.code = :siteCode JOIN SiteExpense SE ON SE.site = S AND SE.expenseType = :expenseType " );
            siteQuery.setParameter("siteCode",siteCode);
            siteQuery.setParameter("status",status);
            siteQuery.setParameter("expenseType",expenseType);

            // getSingleResult throws when zero or several rows match. The catch turns those cases,
            // and any other error, into null with an info log.
            return (Site) siteQuery.getSingleResult();
        } catch (Exception e) {
            log.info("error while fetching active site for code: {} , error: {}", siteCode, ExceptionUtils.getFullStackTrace(e));
            return null;
        }
    }

    @Override
    public SiteExpense getActiveSiteExpenseBySiteCode(String siteCode, VendorStatus status, ExpenseType expenseType) {
        Session session = (Session) entityManager.getDelegate();
        try{
            // Uses the same joins and conditions as getActiveSiteBySiteCode but returns the
            // matching SiteExpense.
            Query siteQuery = session.createQuery(" Select SE FROM Site S JOIN Vendor V on V = S.vendor AND V.status = :status " +
                    "AND S.code = :siteCode JOIN SiteExpense SE ON SE.site = S AND SE.expenseType = :expenseType " );
            siteQuery.setParameter("siteCode",siteCode);
            siteQuery.setParameter("status",status);
            siteQuery.setParameter("expenseType",expenseType);

            return (SiteExpense) siteQuery.getSingleResult();
        } catch (Exception e) {
            log.info("error while fetching active site for code: {} , error: {}", siteCode, ExceptionUtils.getFullStackTrace(e));
            return null;
        }
    }

    @Override
    public Address getAddressByVendorCode(String vendorCode,VendorStatus status) {
        Session session = (Session) entityManager.getDelegate();
        try{
            // Returns the billing address of the vendor with this code and status. Zero or several
            // matches end in null.
            Query addressQuery = session.createQuery(" Select A FROM Address A " +
                    "JOIN Vendor V on V.billingAddress = A AND V.code = :vendorCode AND V.status = :status " );
            addressQuery.setParameter("vendorCode",vendorCode);
            addressQuery.setParameter("status",status);

            return (Address) addressQuery.getSingleResult();
        } catch (Exception e) {
            log.info("error while fetching active head office address for venodr-code: {} , error: {}", vendorCode,
                    ExceptionUtils.getFullStackTrace(e));
            return null;
        }
    }
}
