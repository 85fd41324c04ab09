/*
 * Queries sites, their expense settings and vendor contacts. Two read-only native SQL methods join
 * site to site_expense and load the aliased columns into SiteLiteDTO through declared scalars and
 * an alias-to-bean transformer. The RFQ search builds HQL over VendorSpocMapping, where
 * countFilterRfqVendors and filterRfqVendors share createBaseRfqQuery and setFilterRfqParams.
 * Sharing them keeps the count equal to the total of the paged rows, and adding a filter means
 * changing both helpers under the same condition.
 */
package com.dortavik.vms.dao.mysql.impl;

import com.dortavik.vms.dao.mysql.SiteDao;
import com.dortavik.vms.dtos.RFQVendorRequestDTO;
import com.dortavik.vms.dtos.RFQVendorResponseDTO;
import com.dortavik.vms.dtos.SiteLiteDTO;
import com.dortavik.vms.enums.VendorStatus;

import java.util.Collection;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.persistence.Query;

import org.apache.commons.collections.CollectionUtils;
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
public class SiteDaoImpl implements SiteDao {

  private static final Logger log = LoggerFactory.getLogger(SiteDaoImpl.class);

  @PersistenceContext
  @Autowired
  private EntityManager entityManager;

  /**
   * Returns one row per active site and active expense type for the given vendor ids, sorted by
   * site code and then expense type.
   */
  @Override
  @Transactional(readOnly = true)
	public List<SiteLiteDTO> filterSitesByVendor(Collection<Long> vendorIds) {

    Session session = (Session) entityManager.getDelegate();

    // The where clause requires siteExpense.is_active = 1, so only sites with an active expense
    // row appear. A site with two active expense types appears twice, once for each type.
    String queryString = "select " +
        "       site.vendor_id as vendorId, " +
        "       site.code as code, " +
        "       site.name as name, " +
        "       siteExpense.expense_type as expenseType, " +
        "       siteExpense.allow_invoice_creation as allowInvoiceCreation, " +
        "       siteExpense.allow_payment as allowPayment, " +
        "       siteExpense.allow_service as allowService " +
        "from site left join site_expense  siteExpense on site.id = siteExpense.site_id " +
        "where site.vendor_id in :vendorId and site.is_active = 1  and siteExpense.is_active = 1 " +
        "order by site.code, siteExpense.expense_type asc " ;

    NativeQuery query = session.createNativeQuery(queryString);


    // The collection of ids is bound to the single IN placeholder and expands into the list.
    query.setParameter("vendorId",vendorIds);

    // Each scalar fixes a column's Java type, and its alias must match a SiteLiteDTO property for
    // aliasToBean to set it. For example, allow_payment comes back as a Boolean into allowPayment.
    query.addScalar("vendorId", StandardBasicTypes.LONG);
    query.addScalar("code", StandardBasicTypes.STRING);
    query.addScalar("name", StandardBasicTypes.STRING);
    query.addScalar("expenseType", StandardBasicTypes.STRING);
    query.addScalar("allowInvoiceCreation", StandardBasicTypes.BOOLEAN);
    query.addScalar("allowPayment", StandardBasicTypes.BOOLEAN);
    query.addScalar("allowService", StandardBasicTypes.BOOLEAN);

    query.setResultTransformer(Transformers.aliasToBean(SiteLiteDTO.class));
    return query.getResultList();

	}

  /**
   * Returns the same columns as filterSitesByVendor, selected by site codes and limited to vendors
   * with the given status. There is no order by, so row order is left to the database.
   */
  @Override
  @Transactional(readOnly = true)
  public List<SiteLiteDTO> getSiteExpenseActionBySiteCodes(Collection<String> siteCodes,VendorStatus status) {

    Session session = (Session) entityManager.getDelegate();

    String queryString = "select " +
        "       site.vendor_id as vendorId, " +
        "       site.code as code, " +
        "       site.name as name, " +
        "       siteExpense.expense_type as expenseType, " +
        "       siteExpense.allow_invoice_creation as allowInvoiceCreation, " +
        "       siteExpense.allow_payment as allowPayment, " +
        "       siteExpense.allow_service as allowService  " +
        "from site left join site_expense  siteExpense on site.id = siteExpense.site_id " +
        "join vendor vnd on site.vendor_id = vnd.id  and  vnd.status = :status " +
        "where site.code in :siteCodes  and site.is_active = 1  and siteExpense.is_active = 1 " ;

    NativeQuery query = session.createNativeQuery(queryString);


    query.setParameter("siteCodes",siteCodes);
    // Native SQL compares the status column as text, so the enum is bound by its name; a null
    // status throws NullPointerException at this call.
    query.setParameter("status",status.name());

    query.addScalar("vendorId", StandardBasicTypes.LONG);
    query.addScalar("code", StandardBasicTypes.STRING);
    query.addScalar("name", StandardBasicTypes.STRING);
    query.addScalar("expenseType", StandardBasicTypes.STRING);
    query.addScalar("allowInvoiceCreation", StandardBasicTypes.BOOLEAN);
    query.addScalar("allowPayment", StandardBasicTypes.BOOLEAN);
    query.addScalar("allowService", StandardBasicTypes.BOOLEAN);

    query.setResultTransformer(Transformers.aliasToBean(SiteLiteDTO.class));
    return query.getResultList();

  }

  /**
   * Counts the VendorSpocMapping rows that filterRfqVendors pages through, using the same base
   * query and parameters.
   */
  @Override
  public Long countFilterRfqVendors(RFQVendorRequestDTO rfqVendorDTO) {

    Session session = (Session) entityManager.getDelegate();

    StringBuilder countQuery = new StringBuilder();
    countQuery.append("select count(*) ");
    countQuery.append(createBaseRfqQuery(rfqVendorDTO));
    Query query = session.createQuery(countQuery.toString());
    setFilterRfqParams(rfqVendorDTO, query);


    return (Long) query.getSingleResult();
  }

  @Override
  public List<RFQVendorResponseDTO> filterRfqVendors(RFQVendorRequestDTO rfqVendorDTO, int page, int size) {

    Session session = (Session) entityManager.getDelegate();
    // A constructor expression passes the selected values to RFQVendorResponseDTO by position.
    // Their order and types must therefore match one of its constructors, and the aliases play no
    // part in the mapping.
    String queryPrefix = "select new com.dortavik.vms.dtos.RFQVendorResponseDTO(VSM.spoc.id, VSM.siteExpense.site.vendor.code as vendorCode,  "
        + "VSM.siteExpense.site.vendor.legalEntityName as vendorName,  "
        + "VSM.siteExpense.expenseType as expenseType,  "
        + "VSM.spoc.phoneNumber as contactNumber, VSM.spoc.email as email , "
        + " VSM.spoc.name as name, "
        + " VSM.siteExpense.site.billingAddress.addressLine1 as addressLine1, "
        + " VSM.siteExpense.site.billingAddress.addressLine2 as addressLine2, "
        + " VSM.siteExpense.site.billingAddress.pincode as pincode, "
        + " VSM.siteExpense.site.billingAddress.city as city, "
        + " VSM.siteExpense.site.gstin as gstin, "
        + " VSM.siteExpense.site.billingAddress.state as state) ";
    String baseQuery = createBaseRfqQuery(rfqVendorDTO);
    // Only the page query is sorted by mapping id, which gives a fixed order so successive pages
    // neither overlap nor skip rows. The count does not need it.
    String sql = queryPrefix + baseQuery + postQuery();
    Query query = session.createQuery(sql, RFQVendorResponseDTO.class);
    setFilterRfqParams(rfqVendorDTO, query);
    // page is 1-based here as well: page 2 with size 50 gives offset 50.
    query.setFirstResult((page - 1) * size);
    query.setMaxResults(size);
    return query.getResultList();
  }

  private String createBaseRfqQuery(RFQVendorRequestDTO rfqVendorDTO) {
    StringBuilder query = new StringBuilder();
    // Expense type is always required, and vendor status is fixed to the literal ACTIVE, so every
    // query carries the expenseType parameter.
    query.append(" from VendorSpocMapping VSM where VSM.siteExpense.expenseType = :expenseType and"
        + " VSM.siteExpense.site.vendor.status = 'ACTIVE' ");

    // Empty vendor codes or a null state leave that filter out; setFilterRfqParams tests the same
    // conditions before binding.
    if (CollectionUtils.isNotEmpty(rfqVendorDTO.getVendorCodes())) {
      query.append(" and VSM.siteExpense.site.vendor.code in :vendorCodes");
    }
    if(rfqVendorDTO.getState()!=null){
      query.append(" and VSM.siteExpense.site.billingAddress.state = :state");
    }
    return query.toString();
  }

  private void setFilterRfqParams(RFQVendorRequestDTO rfqVendorRequestDTO, Query query) {
    // This is bound unconditionally because the base query always contains :expenseType. A null
    // value compares as equal to null and matches no rows.
    query.setParameter("expenseType", rfqVendorRequestDTO.getExpenseType());
    if (CollectionUtils.isNotEmpty(rfqVendorRequestDTO.getVendorCodes())) {
      query.setParameter("vendorCodes", rfqVendorRequestDTO.getVendorCodes());
    }
    if(rfqVendorRequestDTO.getState()!=null){
      query.setParameter("state", rfqVendorRequestDTO.getState());
    }
  }
  /**
   * The sort is kept apart from the base query so that the count query can reuse the base without
   * it.
   */
  private String postQuery(){
    return " order by VSM.id";
  }
}
