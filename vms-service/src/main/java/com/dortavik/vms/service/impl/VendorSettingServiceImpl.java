/*
 * Manages per-vendor, per-expense-type invoice settings stored as versioned rows, where reads only
 * see the row flagged as latest version and active. create seeds missing settings by copying
 * active default expense settings. update validates and normalises a DTO, retires the current row
 * by clearing its latest flag, and saves a fresh row built from the DTO. Read paths convert
 * entities to DTOs and turn fixed site codes into display addresses through the site service or
 * the state cache. getVendorSettingForAutoInvoicing gathers the settings whose trigger day matches
 * today across monthly, fortnightly, weekly and daily cycles.
 */
package com.dortavik.vms.service.impl;

import static com.dortavik.finance.enums.ResponseStatus.BAD_REQUEST;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import com.google.common.collect.Maps;
import com.dortavik.meta.dtos.StateDTO;
import com.dortavik.vms.cache.ICacheFactory;
import com.dortavik.vms.constants.ResponseMessage;
import com.dortavik.vms.dtos.AddressDTO;
import com.dortavik.vms.dtos.SiteApplicabilityDTO;
import com.dortavik.vms.dtos.VendorSettingDTO;
import com.dortavik.vms.entity.mysql.DefaultExpenseSetting;
import com.dortavik.vms.entity.mysql.VendorSetting;
import com.dortavik.vms.enums.BillingCycle;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SiteApplicability;
import com.dortavik.vms.enums.SiteType;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.DefaultExpenseSettingRepository;
import com.dortavik.vms.repository.mysql.VendorSettingRepository;
import com.dortavik.vms.service.SiteService;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.service.VendorSettingService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.CollectionUtils;

@Service
public class VendorSettingServiceImpl implements VendorSettingService {

  private static final Logger log = LoggerFactory.getLogger(VendorSettingServiceImpl.class);

  @Autowired private VendorSettingRepository vendorSettingRepository;

  @Autowired private DefaultExpenseSettingRepository defaultExpenseSettingRepository;

  @Autowired private VendorService vendorService;

  @Autowired private SiteService siteService;

  @Autowired private ICacheFactory cacheFactory;

  /**
   * Adds default settings for the expense types a vendor lacks. The caller's set must be mutable
   * because it is edited in place: types that already have a latest active row are removed from
   * it. After the call it holds only the types that were seeded. Example: given {A, B} where A
   * already exists, only B's default is copied and the caller's set becomes {B}.
   */
  @Transactional
  @Override
  public void create(String vendorCode, Set<ExpenseType> expenseTypes) {
    // Empty input returns without touching either repository and without an error.
    if (StringUtils.isEmpty(vendorCode) || CollectionUtils.isEmpty(expenseTypes)) {
      log.info("Vendor Code or Expense Types empty");
      return;
    }
    final List<VendorSetting> existingVendorSettings = get(vendorCode, expenseTypes);
    // Dropping existing types here is what stops a second latest row being created for the same
    // vendor and type.
    existingVendorSettings.forEach(setting -> expenseTypes.remove(setting.getExpenseType()));
    if (CollectionUtils.isEmpty(expenseTypes)) {
      log.info("Invoice Settings already exists for vendor {}", vendorCode);
      return;
    }
    log.info("Creating Default Vendor Settings for vendor {} and expenses {}", vendorCode,
        expenseTypes);
    // Only types with an active default setting get a row, and a type with no default is skipped
    // without notice. If a type has several active defaults, each one becomes its own row.
    final List<DefaultExpenseSetting> defaultExpenseSettings = getDefaultSettings(expenseTypes);
    final List<VendorSetting> newVendorSettings = defaultExpenseSettings.stream()
        .map(defSetting -> create(vendorCode, defSetting))
        .collect(Collectors.toList());
    vendorSettingRepository.saveAll(newVendorSettings);
  }

  /**
   * Copies the default's fields onto a new entity marked as latest version. Fixed sites and period
   * segregation are not copied, so seeded rows carry none until update sets them.
   */
  private VendorSetting create(String vendorCode,
      DefaultExpenseSetting defaultExpenseSetting) {
    VendorSetting vendorSetting = new VendorSetting();
    vendorSetting.setVendorCode(vendorCode);
    vendorSetting.setExpenseType(defaultExpenseSetting.getExpenseType());
    vendorSetting.setIsLatestVersion(TRUE);
    vendorSetting.setMinimumUnits(defaultExpenseSetting.getMinimumUnits());
    vendorSetting.setMaximumUnits(defaultExpenseSetting.getMaximumUnits());
    vendorSetting.setVendorSiteApplicability(defaultExpenseSetting.getVendorSiteApplicability());
    vendorSetting.setDortavikSiteApplicability(defaultExpenseSetting.getDortavikSiteApplicability());
    vendorSetting.setVendorEmailEnabled(defaultExpenseSetting.getVendorEmailEnabled());
    vendorSetting.setInvoiceGeneration(defaultExpenseSetting.getInvoiceGeneration());
    vendorSetting.setBillingCycle(defaultExpenseSetting.getBillingCycle());
    vendorSetting.setBillingBasis(defaultExpenseSetting.getBillingBasis());
    vendorSetting.setRelativeTriggerCycle(defaultExpenseSetting.getRelativeTriggerCycle());
    vendorSetting.setTriggerDay(defaultExpenseSetting.getTriggerDay());
    vendorSetting.setBillingCycleDay(defaultExpenseSetting.getBillingCycleDay());
    vendorSetting.setOpsApprovalEnabled(defaultExpenseSetting.getOpsApprovalEnabled());
    vendorSetting.setExpenseOwnerApprovalEnabled(
        defaultExpenseSetting.getExpenseOwnerApprovalEnabled());
    vendorSetting.setFinanceApprovalEnabled(defaultExpenseSetting.getFinanceApprovalEnabled());
    vendorSetting.setVendorApprovalEnabled(defaultExpenseSetting.getVendorApprovalEnabled());
    vendorSetting.setOpsApprovalOnVendorBehalfEnabled(
        defaultExpenseSetting.getOpsApprovalOnVendorBehalfEnabled());
    vendorSetting.setHardCopyMatchingApprovalEnabled(
        defaultExpenseSetting.getHardCopyMatchingApprovalEnabled());
    vendorSetting.setFinalFinanceApprovalEnabled(
        defaultExpenseSetting.getFinalFinanceApprovalEnabled());
    return vendorSetting;
  }

  /**
   * Uses the fail-fast lookup, so a missing setting throws VMSException rather than returning
   * null.
   */
  @Override
  public VendorSettingDTO get(String vendorCode, ExpenseType expenseType) {
    VendorSetting vendorSetting = get(vendorCode, expenseType, TRUE);
    return convert(vendorSetting);
  }

  /**
   * Versioned update that runs in one transaction. The current latest row is looked up first and
   * the call throws if it is absent. The DTO is then validated, which may clear some of its
   * fields. The old row is saved with its latest flag cleared, and a new row is saved with the
   * flag set. The vendor code and expense type from the arguments overwrite any values in the DTO,
   * so the body cannot move a setting to another key.
   */
  @Override
  @Transactional
  public VendorSettingDTO update(String vendorCode,
      ExpenseType expenseType,
      VendorSettingDTO vendorSettingDTO) {
    if (StringUtils.isEmpty(vendorCode) || expenseType == null) {
      throw new VMSException(BAD_REQUEST.getErrorCode(), BAD_REQUEST.getErrorMessage());
    }
    log.info("Updating vendor settings for {} {}", vendorCode, expenseType);
    // Looked up before validation, so a missing setting is reported ahead of any field error.
    VendorSetting vendorSetting = get(vendorCode, expenseType, TRUE);
    validate(vendorSettingDTO);
    // Retiring the old row first leaves it stored as history while the latest-version queries
    // return only the new row.
    vendorSetting.setIsLatestVersion(FALSE);
    vendorSettingRepository.save(vendorSetting);
    vendorSettingDTO.setVendorCode(vendorCode);
    vendorSettingDTO.setExpenseType(expenseType);
    // convert builds a fresh entity with no identifier taken from the DTO, so this save adds a row
    // instead of overwriting the retired one.
    VendorSetting updatedSetting = convert(vendorSettingDTO);
    updatedSetting.setIsLatestVersion(TRUE);
    updatedSetting = vendorSettingRepository.save(updatedSetting);
    log.info("Updated vendor settings for {} {}", vendorCode, expenseType);
    return convert(updatedSetting);
  }

  /**
   * Checks the DTO and also edits it. Fixed sites are cleared when their applicability is not
   * FIXED. Billing cycle, relative trigger cycle and trigger day are cleared for MANUAL invoicing.
   * Checks run in order and each failure throws VMSException with its own message, so only the
   * first failure is reported.
   */
  private void validate(VendorSettingDTO vendorSettingDTO) {
    if (vendorSettingDTO.getVendorSiteApplicability() == null
        || vendorSettingDTO.getDortavikSiteApplicability() == null) {
      throw new VMSException(ResponseMessage.SITE_MISSING);
    }
    // A FIXED applicability needs a non-empty site code. Any other applicability drops a supplied
    // site code, so it is not stored.
    if (vendorSettingDTO.getVendorSiteApplicability().equals(SiteApplicability.FIXED)) {
      validateSite(vendorSettingDTO.getVendorFixedSite());
    } else {
      vendorSettingDTO.setVendorFixedSite(null);
    }
    if (vendorSettingDTO.getDortavikSiteApplicability().equals(SiteApplicability.FIXED)) {
      validateSite(vendorSettingDTO.getDortavikFixedSite());
    } else {
      vendorSettingDTO.setDortavikFixedSite(null);
    }
    // Both unit bounds may be null (nullable is TRUE). When present, each must lie within its
    // configured inclusive range.
    validateNumber(
        vendorSettingDTO.getMinimumUnits(),
        TRUE,
        Constants.MINIMUM_UNITS_IN_INVOICE_MINIMUM,
        Constants.MINIMUM_UNITS_IN_INVOICE_MAXIMUM,
        Constants.MINIMUM_UNITS_DISPLAY_STRING);
    validateNumber(
        vendorSettingDTO.getMaximumUnits(),
        TRUE,
        Constants.MAXIMUM_UNITS_IN_INVOICE_MINIMUM,
        Constants.MAXIMUM_UNITS_IN_INVOICE_MAXIMUM,
        Constants.MAXIMUM_UNITS_DISPLAY_STRING);
    // The cross-check runs only when both bounds are given, and equal values pass. Example: min 5
    // with max 3 throws, while min 3 with max 3 is accepted.
    if (vendorSettingDTO.getMinimumUnits() != null
        && vendorSettingDTO.getMaximumUnits() != null
        && vendorSettingDTO.getMinimumUnits() > vendorSettingDTO.getMaximumUnits()) {
      throw new VMSException(ResponseMessage.MIN_UNITS_LESS_THAN_MAX_UNITS);
    }
    if (vendorSettingDTO.getVendorEmailEnabled() == null) {
      throw new VMSException(ResponseMessage.VENDOR_ESTIMATE_CHECK_MISSING);
    }
    if (vendorSettingDTO.getInvoiceGeneration() == null) {
      throw new VMSException(ResponseMessage.INVOICE_GENERATION_MISSING);
    }
    // An invoice generation value other than these two cases passes through the switch with no
    // extra checks and nothing cleared.
    switch (vendorSettingDTO.getInvoiceGeneration()) {
      case AUTOMATIC: {
        validateAutoInvoicingParameters(vendorSettingDTO);
        break;
      }
      case MANUAL: {
        filterFieldsForManualInvoicing(vendorSettingDTO);
        break;
      }
    }

    // Only these four approval flags are mandatory. The ops-on-vendor-behalf, hard-copy matching
    // and final finance flags may stay null.
    if (vendorSettingDTO.getOpsApprovalEnabled() == null
        || vendorSettingDTO.getExpenseOwnerApprovalEnabled() == null
        || vendorSettingDTO.getFinanceApprovalEnabled() == null
        || vendorSettingDTO.getVendorApprovalEnabled() == null) {
      throw new VMSException(ResponseMessage.APPROVAL_CHECK_MISSING);
    }
  }

  /**
   * Only the schedule fields are nulled. Billing basis and billing cycle day are kept as sent.
   */
  private void filterFieldsForManualInvoicing(VendorSettingDTO vendorSettingDTO) {
    vendorSettingDTO.setBillingCycle(null);
    vendorSettingDTO.setRelativeTriggerCycle(null);
    vendorSettingDTO.setTriggerDay(null);
  }

  /**
   * Automatic invoicing needs a billing cycle, a relative trigger cycle and a trigger day no later
   * than the cycle's limit. Billing cycle is checked first because the limit is read from it.
   * Example: if getTriggerDayLimit() returned 7, a trigger day of 8 would be rejected and 7 would
   * pass.
   */
  private void validateAutoInvoicingParameters(VendorSettingDTO vendorSettingDTO) {
    if (vendorSettingDTO.getBillingCycle() == null) {
      throw new VMSException(ResponseMessage.BILLING_CYCLE_MISSING);
    }
    if (vendorSettingDTO.getRelativeTriggerCycle() == null
        || vendorSettingDTO.getTriggerDay() == null
        || vendorSettingDTO.getTriggerDay() > vendorSettingDTO.getBillingCycle()
        .getTriggerDayLimit()) {
      throw new VMSException(ResponseMessage.INVALID_TRIGGER_INFORMATION);
    }
  }

  private void validateSite(String fixedSite) {
    if (StringUtils.isEmpty(fixedSite)) {
      throw new VMSException(ResponseMessage.FIXED_SITE_INFORMATION);
    }
  }

  /**
   * A null value fails only when nullable is false, and a null bound skips that side of the check.
   * The error messages are filled with the exclusive neighbour of the broken bound. Example: with
   * minValueInclusive 1, a value of 0 formats the message with 0; with maxValueInclusive 100, a
   * value of 101 formats it with 101.
   */
  private void validateNumber(Integer value,
      boolean nullable,
      Integer minValueInclusive,
      Integer maxValueInclusive,
      String displayString) {
    if (!nullable && value == null) {
      throw new VMSException(String.format(ResponseMessage.FIELD_MANDATORY_FORMAT, displayString));
    }
    if (value != null) {
      if (minValueInclusive != null && value < minValueInclusive) {
        throw new VMSException(
            String.format(ResponseMessage.FIELD_GREATER_THAN_FORMAT, displayString,
                minValueInclusive - 1));
      }
      if (maxValueInclusive != null && value > maxValueInclusive) {
        throw new VMSException(
            String.format(ResponseMessage.FIELD_LESS_THAN_FORMAT, displayString,
                maxValueInclusive + 1));
      }
    }
  }

  /**
   * Uses the fail-fast lookup, so a missing setting throws. Fixed sites are returned as raw codes
   * without display strings.
   */
  @Override
  public SiteApplicabilityDTO getSiteApplicability(String vendorCode, ExpenseType expenseType) {
    final VendorSetting setting = get(vendorCode, expenseType, true);
    SiteApplicabilityDTO siteApplicabilityDTO = new SiteApplicabilityDTO();
    siteApplicabilityDTO.setVendorCode(vendorCode);
    siteApplicabilityDTO.setExpenseType(expenseType);
    siteApplicabilityDTO.setVendorSiteApplicability(setting.getVendorSiteApplicability());
    siteApplicabilityDTO.setVendorFixedSite(setting.getVendorFixedSite());
    siteApplicabilityDTO.setDortavikSiteApplicability(setting.getDortavikSiteApplicability());
    siteApplicabilityDTO.setDortavikFixedSite(setting.getDortavikFixedSite());
    return siteApplicabilityDTO;
  }

  /**
   * VENDOR lists the vendor's own site addresses, and the other named type lists state addresses
   * from the cache. Any further SiteType gets a new empty map.
   */
  @Override
  public Map<String, String> getAddresses(SiteType siteType, String vendorCode) {
    switch (siteType) {
      case VENDOR: {
        return getVendorSiteAddresses(vendorCode);
      }
      case DORTAVIK: {
        return getDortavikSiteAddresses();
      }
      default: {
        return Maps.newHashMap();
      }
    }
  }

  /**
   * Returns only latest, active rows. A vendor and type pair with no such row is simply absent
   * from the result.
   */
  @Override
  public List<VendorSettingDTO> getVendorSettings(Set<String> vendorCodes,
      Set<ExpenseType> expenseTypes) {
    List<VendorSetting> vendorSettings =
        vendorSettingRepository
            .findByVendorCodeInAndExpenseTypeInAndIsLatestVersionIsTrueAndIsActiveIsTrue(
                vendorCodes, expenseTypes);
    return vendorSettings.stream().map(this::convert).collect(Collectors.toList());
  }

  /**
   * Collects the settings whose schedule fires on triggerDay, judged in the Constants.IST zone.
   * endOfMonth must agree with whether triggerDay is the last day of the current month, otherwise
   * the call throws. On the last day, the monthly and fortnightly lookups match trigger days
   * greater than or equal to the given day. Example: in a 30-day month with triggerDay 30 and
   * endOfMonth true, monthly settings with trigger day 30 or 31 are both returned.
   */
  @Override
  public Collection<VendorSettingDTO> getVendorSettingForAutoInvoicing(
      Integer triggerDay, Boolean endOfMonth) {
    DateTime now = DateTime.now().withZone(Constants.IST);
    // Example: in a 30-day month, triggerDay 30 with endOfMonth false, or triggerDay 29 with
    // endOfMonth true, both throw.
    if ((endOfMonth && triggerDay != now.dayOfMonth().getMaximumValue())
        || !endOfMonth && triggerDay == now.dayOfMonth().getMaximumValue()) {
      log.error("end of month mismatch, params-> triggerDay: {}, endOfMonth: {}", triggerDay,
          endOfMonth);
      throw new VMSException("Bad request, not end of month");
    }
    // Results are appended in the order monthly, fortnightly, weekly, daily, and each query's
    // result is added as returned.
    Collection<VendorSetting> vendorSettings = new ArrayList<>();
    Collection<VendorSetting> settings =
        fetchAsPerEndOfMonth(triggerDay, BillingCycle.MONTHLY, endOfMonth);

    if (org.apache.commons.collections.CollectionUtils.isNotEmpty(settings)) {
      vendorSettings.addAll(settings);
    }
    // The fortnightly lookup is skipped when today's day of month equals
    // Constants.MAX_DAY_OF_MONTH. The day it uses is CommonUtils.dayOfFortNight(triggerDay), not
    // triggerDay itself.
    if (now.getDayOfMonth() != Constants.MAX_DAY_OF_MONTH) {
      settings =
          fetchAsPerEndOfMonth(
              CommonUtils.dayOfFortNight(triggerDay), BillingCycle.FORTNIGHTLY, endOfMonth);
      if (org.apache.commons.collections.CollectionUtils.isNotEmpty(settings)) {
        vendorSettings.addAll(settings);
      }
    }
    // The weekly query matches stored trigger days against the Joda day of week (Monday 1 to
    // Sunday 7) of triggerDay in the current month. Example: if that date is a Wednesday, weekly
    // settings with trigger day 3 match. withDayOfMonth throws if triggerDay exceeds the month's
    // length.
    final int dayOfWeek = now.withDayOfMonth(triggerDay).getDayOfWeek();
    settings =
        vendorSettingRepository
            .findByTriggerDayAndBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(
                dayOfWeek, BillingCycle.WEEKLY);
    if (org.apache.commons.collections.CollectionUtils.isNotEmpty(settings)) {
      vendorSettings.addAll(settings);
    }
    // Daily settings are included on every call, whatever triggerDay is.
    settings =
        vendorSettingRepository.findByBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(BillingCycle.DAILY);
    if (org.apache.commons.collections.CollectionUtils.isNotEmpty(settings)) {
      vendorSettings.addAll(settings);
    }
    return convert(vendorSettings);
  }

  /**
   * At end of month this matches every trigger day from triggerDay upward, which catches days that
   * do not exist in a short month. Otherwise it needs an exact match.
   */
  private Collection<VendorSetting> fetchAsPerEndOfMonth(
      int triggerDay, BillingCycle cycle, boolean endOfMonth) {
    if (endOfMonth) {
      return vendorSettingRepository
          .findByTriggerDayGreaterThanEqualAndBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(
              triggerDay, cycle);
    } else {
      return vendorSettingRepository
          .findByTriggerDayAndBillingCycleAndIsLatestVersionIsTrueAndIsActiveIsTrue(
              triggerDay, cycle);
    }
  }

  /**
   * Each key is built by CommonUtils.buildAddressHash from vendorCode and a site code.
   * getFixedSiteDisplayString later decodes a stored vendor fixed site with
   * getVendorSiteCodeFromHash. A null address maps to a null display string.
   */
  private Map<String, String> getVendorSiteAddresses(String vendorCode) {
    final Map<String, AddressDTO> vendorAddresses = vendorService.getSiteAddresses(vendorCode);
    final Map<String, String> addressMap = new HashMap<>(0);
    vendorAddresses.forEach(
        (code, address) ->
            addressMap.put(
                CommonUtils.buildAddressHash(vendorCode, code), displayString(address)));
    return addressMap;
  }

  // Only states with a GSTIN are offered as Dortavik sites
  private Map<String, String> getDortavikSiteAddresses() {
    // Keyed by ISO code. If two cached states share an ISO code, the later one in the list wins
    // through the merge function.
    final List<StateDTO> addresses = cacheFactory.getStateDTOs();
    return addresses.stream()
        .filter(address -> !StringUtils.isEmpty(address.getGstin()))
        .collect(
            Collectors.toMap(
                StateDTO::getIsoCode, this::displayString, (a1, a2) -> a2));
  }

  /**
   * Joins the parts with ", " and skips an empty second line. The state code is turned into its
   * display name through the cache. Example: line1 "A", no line2, city "B" and pincode "C" give
   * "A, B, <state name>, C".
   */
  private String displayString(AddressDTO address) {
    if (address == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    builder.append(address.getAddressLine1()).append(",").append(" ");
    if (!StringUtils.isEmpty(address.getAddressLine2())) {
      builder.append(address.getAddressLine2()).append(",").append(" ");
    }
    builder.append(address.getCity()).append(",").append(" ");
    builder.append(cacheFactory.getStateDisplayNameFromCode(address.getState())).append(",").append(" ");
    builder.append(address.getPincode());
    return builder.toString();
  }

  /**
   * Every part is optional here, unlike the AddressDTO version. An entry with no parts yields an
   * empty string, and the result ends with ", " when the pincode is absent.
   */
  private String displayString(StateDTO address) {
    if (address == null) {
      return null;
    }
    StringBuilder builder = new StringBuilder();
    if (!StringUtils.isEmpty(address.getAddressLine1())) {
      builder.append(address.getAddressLine1()).append(",").append(" ");
    }
    if (!StringUtils.isEmpty(address.getAddressLine2())) {
      builder.append(address.getAddressLine2()).append(",").append(" ");
    }
    if (!StringUtils.isEmpty(address.getCity())) {
      builder.append(address.getCity()).append(",").append(" ");
    }
    if (!StringUtils.isEmpty(address.getDisplayName())) {
      builder.append(address.getDisplayName()).append(",").append(" ");
    }
    if (!StringUtils.isEmpty(address.getPincode())) {
      builder.append(address.getPincode());
    }
    return builder.toString();
  }

  /**
   * Null or empty input returns the shared immutable empty list rather than a new list.
   */
  private Collection<VendorSettingDTO> convert(Collection<VendorSetting> vendorSettings) {
    if (CollectionUtils.isEmpty(vendorSettings)) {
      return Collections.emptyList();
    }
    return vendorSettings.stream().map(this::convert).collect(Collectors.toList());
  }

  /**
   * Besides copying the stored fields, this fills a display string for each fixed site and the
   * head-office state code from Constants. Each conversion may therefore call the site service and
   * the cache.
   */
  private VendorSettingDTO convert(VendorSetting vendorSetting) {
    VendorSettingDTO vendorSettingDTO = new VendorSettingDTO();
    vendorSettingDTO.setVendorCode(vendorSetting.getVendorCode());
    vendorSettingDTO.setExpenseType(vendorSetting.getExpenseType());
    vendorSettingDTO.setVendorSiteApplicability(vendorSetting.getVendorSiteApplicability());
    vendorSettingDTO.setVendorFixedSite(vendorSetting.getVendorFixedSite());
    vendorSettingDTO.setVendorFixedSiteDisplayString(
        getFixedSiteDisplayString(SiteType.VENDOR, vendorSetting.getVendorFixedSite()));
    vendorSettingDTO.setDortavikSiteApplicability(vendorSetting.getDortavikSiteApplicability());
    vendorSettingDTO.setDortavikHeadOfficeStateCode(Constants.DORTAVIK_HEAD_OFFICE);
    vendorSettingDTO.setDortavikFixedSite(vendorSetting.getDortavikFixedSite());
    vendorSettingDTO.setDortavikFixedSiteDisplayString(
        getFixedSiteDisplayString(SiteType.DORTAVIK, vendorSetting.getDortavikFixedSite()));
    vendorSettingDTO.setMinimumUnits(vendorSetting.getMinimumUnits());
    vendorSettingDTO.setMaximumUnits(vendorSetting.getMaximumUnits());
    vendorSettingDTO.setVendorEmailEnabled(vendorSetting.getVendorEmailEnabled());
    vendorSettingDTO.setInvoiceGeneration(vendorSetting.getInvoiceGeneration());
    vendorSettingDTO.setBillingCycle(vendorSetting.getBillingCycle());
    vendorSettingDTO.setBillingBasis(vendorSetting.getBillingBasis());
    vendorSettingDTO.setRelativeTriggerCycle(vendorSetting.getRelativeTriggerCycle());
    vendorSettingDTO.setTriggerDay(vendorSetting.getTriggerDay());
    vendorSettingDTO.setBillingCycleDay(vendorSetting.getBillingCycleDay());
    vendorSettingDTO.setOpsApprovalEnabled(vendorSetting.getOpsApprovalEnabled());
    vendorSettingDTO.setExpenseOwnerApprovalEnabled(
        vendorSetting.getExpenseOwnerApprovalEnabled());
    vendorSettingDTO.setFinanceApprovalEnabled(vendorSetting.getFinanceApprovalEnabled());
    vendorSettingDTO.setVendorApprovalEnabled(vendorSetting.getVendorApprovalEnabled());
    vendorSettingDTO.setOpsApprovalOnVendorBehalfEnabled(
        vendorSetting.getOpsApprovalOnVendorBehalfEnabled());
    vendorSettingDTO.setHardCopyMatchingApprovalEnabled(
        vendorSetting.getHardCopyMatchingApprovalEnabled());
    vendorSettingDTO.setFinalFinanceApprovalEnabled(
        vendorSetting.getFinalFinanceApprovalEnabled());
    vendorSettingDTO.setPeriodSegregation(vendorSetting.getPeriodSegregation());
    return vendorSettingDTO;
  }

  /**
   * Reverse mapping used by update. Display strings and the head-office code are not copied back,
   * and isLatestVersion is left for the caller to set.
   */
  private VendorSetting convert(VendorSettingDTO vendorSettingDTO) {
    VendorSetting vendorSetting = new VendorSetting();
    vendorSetting.setVendorCode(vendorSettingDTO.getVendorCode());
    vendorSetting.setExpenseType(vendorSettingDTO.getExpenseType());
    vendorSetting.setVendorSiteApplicability(vendorSettingDTO.getVendorSiteApplicability());
    vendorSetting.setVendorFixedSite(vendorSettingDTO.getVendorFixedSite());
    vendorSetting.setDortavikSiteApplicability(vendorSettingDTO.getDortavikSiteApplicability());
    vendorSetting.setDortavikFixedSite(vendorSettingDTO.getDortavikFixedSite());
    vendorSetting.setMinimumUnits(vendorSettingDTO.getMinimumUnits());
    vendorSetting.setMaximumUnits(vendorSettingDTO.getMaximumUnits());
    vendorSetting.setVendorEmailEnabled(vendorSettingDTO.getVendorEmailEnabled());
    vendorSetting.setInvoiceGeneration(vendorSettingDTO.getInvoiceGeneration());
    vendorSetting.setBillingCycle(vendorSettingDTO.getBillingCycle());
    vendorSetting.setBillingBasis(vendorSettingDTO.getBillingBasis());
    vendorSetting.setRelativeTriggerCycle(vendorSettingDTO.getRelativeTriggerCycle());
    vendorSetting.setTriggerDay(vendorSettingDTO.getTriggerDay());
    vendorSetting.setBillingCycleDay(vendorSettingDTO.getBillingCycleDay());
    vendorSetting.setOpsApprovalEnabled(vendorSettingDTO.getOpsApprovalEnabled());
    vendorSetting.setExpenseOwnerApprovalEnabled(
        vendorSettingDTO.getExpenseOwnerApprovalEnabled());
    vendorSetting.setFinanceApprovalEnabled(vendorSettingDTO.getFinanceApprovalEnabled());
    vendorSetting.setVendorApprovalEnabled(vendorSettingDTO.getVendorApprovalEnabled());
    vendorSetting.setOpsApprovalOnVendorBehalfEnabled(
        vendorSettingDTO.getOpsApprovalOnVendorBehalfEnabled());
    vendorSetting.setHardCopyMatchingApprovalEnabled(
        vendorSettingDTO.getHardCopyMatchingApprovalEnabled());
    vendorSetting.setFinalFinanceApprovalEnabled(
        vendorSettingDTO.getFinalFinanceApprovalEnabled());
    vendorSetting.setPeriodSegregation(vendorSettingDTO.getPeriodSegregation());
    return vendorSetting;
  }

  /**
   * Vendor site codes pass through getVendorSiteCodeFromHash before the billing-address lookup,
   * while state codes go straight to the cache. An empty code, or a type with no case here, gives
   * null.
   */
  private String getFixedSiteDisplayString(SiteType siteType, String siteCode) {
    if (!StringUtils.isEmpty(siteCode)) {
      switch (siteType) {
        case VENDOR: {
          return displayString(
              siteService.getBillingAddress(CommonUtils.getVendorSiteCodeFromHash(siteCode)));
        }
        case DORTAVIK: {
          return displayString(cacheFactory.getStateDTO(siteCode));
        }
      }
    }
    return null;
  }

  /**
   * With failFast true, a missing row throws VMSException naming the vendor and the expense type's
   * name. With false, null is returned. Every caller in this class passes true.
   */
  private VendorSetting get(String vendorCode, ExpenseType expenseType, boolean failFast) {
    VendorSetting vendorSetting =
        vendorSettingRepository.findByVendorCodeAndExpenseTypeAndIsLatestVersionIsTrueAndIsActiveIsTrue(
                vendorCode, expenseType);
    if (vendorSetting == null && failFast) {
      throw new VMSException(
          String.format(
              ResponseMessage.VENDOR_SETTING_NOT_FOUND,
              vendorCode, expenseType.getName()));
    }
    return vendorSetting;
  }

  /**
   * Batch lookup that create uses to find which of the requested types already have a latest,
   * active row.
   */
  private List<VendorSetting> get(String vendorCode, Set<ExpenseType> expenseTypes) {
    return vendorSettingRepository
        .findByVendorCodeAndExpenseTypeInAndIsLatestVersionIsTrueAndIsActiveIsTrue(
            vendorCode, expenseTypes);
  }

  /**
   * Only active defaults are returned, and types without one are absent from the list.
   */
  private List<DefaultExpenseSetting> getDefaultSettings(Set<ExpenseType> expenseTypes) {
    return defaultExpenseSettingRepository.findByExpenseTypeInAndIsActiveIsTrue(expenseTypes);
  }
}
