/*
 * Keeps a vendor's payment methods (EFT, DD, cheque) and the documents attached to each. Reads
 * load the vendor's active payment details, mark the one matching the vendor's stored default, and
 * fill document lists through setDocuments. Saving goes through createPaymentDetails: validate
 * checks the whole request, blank identifiers are generated,
 * createPaymentDetailsWithoutValidations inserts new rows, deactivates omitted ones and stores the
 * default, and then uploaded document ids are associated per payment. Documents are read and
 * written under the same key, built from the vendor code and the payment identifier. Bank lookups
 * by name, code or IFSC support identifier generation and callers.
 */
package com.dortavik.vms.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.dortavik.finance.constants.EntityType;
import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.converter.impl.PaymentDetailConverter;
import com.dortavik.vms.dtos.BankInfoDTO;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.dtos.PaymentDetailDTO;
import com.dortavik.vms.entity.mysql.BankInfo;
import com.dortavik.vms.entity.mysql.DocumentMetaData;
import com.dortavik.vms.entity.mysql.PaymentDetail;
import com.dortavik.vms.entity.mysql.Vendor;
import com.dortavik.vms.entity.mysql.base.BaseEntity;
import com.dortavik.vms.enums.DocumentType;
import com.dortavik.vms.enums.PaymentMethod;
import com.dortavik.vms.enums.VMSEntityType;
import com.dortavik.vms.enums.VendorStatus;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mysql.BankInfoRepository;
import com.dortavik.vms.repository.mysql.PaymentDetailRepository;
import com.dortavik.vms.repository.mysql.SiteExpenseTaxDetailRepository;
import com.dortavik.vms.repository.mysql.VendorRepository;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.service.PaymentDetailService;
import com.dortavik.vms.service.SequenceService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.transaction.Transactional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.BooleanUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PaymentDetailServiceImpl implements PaymentDetailService {

  private static final Logger log = LoggerFactory.getLogger(PaymentDetailServiceImpl.class);
  @Autowired private PaymentDetailRepository paymentDetailRepository;
  @Autowired private PaymentDetailConverter paymentDetailConverter;
  @Autowired private VendorRepository vendorRepository;
  @Autowired private SiteExpenseTaxDetailRepository siteExpenseTaxDetailRepository;
  @Autowired private BankInfoRepository bankInfoRepository;
  /**
   * Supplies the per-vendor counter used as the trailing number of generated payment identifiers.
   */
  @Autowired private SequenceService sequenceService;
  /**
   * Stores and looks up document metadata by entity type and a key built from vendor code and
   * payment identifier.
   */
  @Autowired private DocumentUploadService documentUploadService;

  /**
   * A null id throws before any lookup; otherwise each active payment becomes a DTO with its
   * default flag and its three document lists set.
   */
  @Override
  @Transactional
  public List<PaymentDetailDTO> getPaymentDetailsForVendorId(Long vendorId, VendorStatus status) {
    if (vendorId == null) {
      throw new VMSException("Cannot get payment details for null Vendor");
    }
    // getOne yields a lazy JPA reference; the surrounding transaction keeps it loadable for the
    // query and the default-payment read below.
    Vendor vendor = vendorRepository.getOne(vendorId);
    // The vendor code is fetched on its own because it forms part of the document lookup key in
    // setDocuments.
    String code = vendorRepository.findCodeById(vendorId);
    List<PaymentDetailDTO> paymentDetailDTOs = new ArrayList<>();
    List<PaymentDetail> paymentDetails =
        paymentDetailRepository.findActivePaymentDetailsByVendor(vendor);
    paymentDetails.forEach(
            paymentDetail -> {
              PaymentDetailDTO paymentDetailDTO = paymentDetailConverter.convertFrom(paymentDetail);
              // The comparison starts from the payment's identifier, so a vendor with no stored
              // default simply gets false for every payment.
              paymentDetailDTO.setDefaultPayment(
                  paymentDetailDTO.getPaymentIdentifier().equals(vendor.getDefaultPayment()));
              paymentDetailDTOs.add(paymentDetailDTO);
            }
    );
    setDocuments(paymentDetailDTOs, code, status);
    return paymentDetailDTOs;
  }

  /**
   * Only vendorId is checked; paymentIdentifier goes to the repository as given, and the result is
   * the entity, not a DTO.
   */
  @Override
  @Transactional
  public PaymentDetail getPaymentDetailsForVendorIdByPaymentIdentifier(
      Long vendorId, String paymentIdentifier) {
    if (vendorId == null) {
      throw new VMSException("Cannot get payment details for null Vendor");
    }
    return paymentDetailRepository.findActivePaymentByIdentifier(paymentIdentifier, vendorId);
  }


  /**
   * Fills the DTOs in place with one document lookup per payment, using the document status mapped
   * from the vendor status. Each result is split into passbooks, banking proofs and cancelled
   * cheques; documents of any other type are dropped.
   */
  @Override
  public void setDocuments(List<PaymentDetailDTO> paymentDetailDTOS, String vendorCode, VendorStatus status) {
    for (PaymentDetailDTO paymentDetailDTO : paymentDetailDTOS) {
      List<DocumentMetaDataDTO> metaDataDTOS = documentUploadService.getDocumentByTypeAndStatus(
          EntityType.VENDOR_PAYMENT_DETAILS, CommonUtils.getFromVendorStatus(status),
          DocumentMetaData.getVendorPaymentIdentifier(vendorCode, paymentDetailDTO.getPaymentIdentifier()));
      paymentDetailDTO.setBankPassBooks(metaDataDTOS.stream().filter(doc -> DocumentType.BANK_PASSBOOK.equals(doc.getDocumentType())).collect(Collectors.toList()));
      paymentDetailDTO.setBankingProofs(metaDataDTOS.stream().filter(doc -> DocumentType.BANKING_PROOF.equals(doc.getDocumentType())).collect(Collectors.toList()));
      paymentDetailDTO.setCancelledCheques(metaDataDTOS.stream().filter(doc -> DocumentType.CANCELLED_CHEQUE.equals(doc.getDocumentType())).collect(Collectors.toList()));
    }
  }

  /**
   * Validation runs on the request as sent, so entries with blank identifiers skip the duplicate
   * and deletion checks that need identifiers. Identifiers are generated next, because persistence
   * and document association both key on them.
   */
  @Override
  @Transactional()
  public List<PaymentDetailDTO> createPaymentDetails(
      List<PaymentDetailDTO> paymentDetailDTOs, Vendor vendor) {
    validate(paymentDetailDTOs, vendor);
    paymentDetailDTOs.forEach(paymentDetailDTO -> {
      // Both null and zero-length identifiers count as new; a generated value is written back onto
      // the caller's DTO.
      if (paymentDetailDTO.getPaymentIdentifier() == null || 0 == paymentDetailDTO.getPaymentIdentifier().length()) {
        String identifier = generatePaymentIdentifier(paymentDetailDTO, vendor);
        paymentDetailDTO.setPaymentIdentifier(identifier);
      }
    });
    // The saved list holds every previously active row, including any just deactivated, plus the
    // new rows, each converted back to a DTO.
    List<PaymentDetailDTO> newPaymentDetailDTOS = Lists.newArrayList(paymentDetailConverter.convertListFrom(createPaymentDetailsWithoutValidations(paymentDetailDTOs, vendor)));
    // Keys are unique because the saved rows come from maps already keyed by identifier, so toMap
    // does not hit a duplicate.
    Map<String, PaymentDetailDTO> idVsPayment = newPaymentDetailDTOS.stream().collect(Collectors.toMap(
        PaymentDetailDTO::getPaymentIdentifier, payment -> payment
    ));
    // For each requested payment, only the non-empty document lists are sent as ids grouped by
    // type. The service's response then replaces the document lists on the saved DTO.
    for (PaymentDetailDTO paymentDetailDTO : paymentDetailDTOs) {
      Map<DocumentType, List<Long>> paymentMap = new HashMap<>();
      if (CollectionUtils.isNotEmpty(paymentDetailDTO.getCancelledCheques())) {
        paymentMap.put(DocumentType.CANCELLED_CHEQUE, paymentDetailDTO.getCancelledCheques().stream().map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
      }
      if (CollectionUtils.isNotEmpty(paymentDetailDTO.getBankingProofs())) {
        paymentMap.put(DocumentType.BANKING_PROOF, paymentDetailDTO.getBankingProofs().stream().map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
      }
      if (CollectionUtils.isNotEmpty(paymentDetailDTO.getBankPassBooks())) {
        paymentMap.put(DocumentType.BANK_PASSBOOK, paymentDetailDTO.getBankPassBooks().stream().map(DocumentMetaDataDTO::getId).collect(Collectors.toList()));
      }
      List<DocumentMetaDataDTO> responseDTOS = documentUploadService.associateDocumentMetaData(EntityType.VENDOR_PAYMENT_DETAILS, DocumentMetaData.getVendorPaymentIdentifier(vendor.getCode(), paymentDetailDTO.getPaymentIdentifier()), paymentMap);
      // The lookup always finds a DTO: each requested identifier either matched an active row or
      // produced a new row in the saved list.
      idVsPayment.get(paymentDetailDTO.getPaymentIdentifier()).setCancelledCheques(responseDTOS.stream().filter(dto -> DocumentType.CANCELLED_CHEQUE.equals(dto.getDocumentType())).collect(Collectors.toList()));
      idVsPayment.get(paymentDetailDTO.getPaymentIdentifier()).setBankingProofs(responseDTOS.stream().filter(dto -> DocumentType.BANKING_PROOF.equals(dto.getDocumentType())).collect(Collectors.toList()));
      idVsPayment.get(paymentDetailDTO.getPaymentIdentifier()).setBankPassBooks(responseDTOS.stream().filter(dto -> DocumentType.BANK_PASSBOOK.equals(dto.getDocumentType())).collect(Collectors.toList()));
    }
    return newPaymentDetailDTOS;
  }

  /**
   * Reconciles the request with the vendor's active rows by identifier. Two DTOs with the same
   * identifier make toMap throw IllegalStateException.
   */
  @Override
  public List<PaymentDetail> createPaymentDetailsWithoutValidations(List<PaymentDetailDTO> paymentDetailDTOs, Vendor vendor) {
    Map<String, PaymentDetailDTO> codePaymentDetailDTOMap =
      paymentDetailDTOs.stream().collect(Collectors.toMap(PaymentDetailDTO::getPaymentIdentifier,
          paymentDetailDTO -> paymentDetailDTO));

    // This fetched list is also the list saved at the end, so new rows and deactivations are
    // written in one saveAll.
    List<PaymentDetail> paymentDetails = paymentDetailRepository.findActivePaymentDetailsByVendor(vendor);

    Map<String, PaymentDetail> codePaymentDetailMap =
        paymentDetails.stream().collect(Collectors.toMap(PaymentDetail::getPaymentIdentifier,
            paymentDetail -> paymentDetail));

    for (Map.Entry<String, PaymentDetailDTO> dtoEntry : codePaymentDetailDTOMap.entrySet()) {
      // Only identifiers with no active row create a new entity; a DTO matching an existing row
      // leaves that row's stored fields as they are.
      if (!codePaymentDetailMap.containsKey(dtoEntry.getKey())) {
        PaymentDetail paymentDetail = new PaymentDetail();
        this.updatePaymentDetail(paymentDetail, dtoEntry.getValue(), vendor);
        paymentDetails.add(paymentDetail);
      }
    }

    // Rows missing from the request are kept but marked inactive, which hides them from the
    // active-only queries above.
    for (Map.Entry<String, PaymentDetail> mappingEntry : codePaymentDetailMap.entrySet()) {
      if (!codePaymentDetailDTOMap.containsKey(mappingEntry.getKey())) {
        mappingEntry.getValue().setActive(false);
      }
    }
    // The first DTO flagged true wins; a null flag counts as false through BooleanUtils.isTrue.
    PaymentDetailDTO defaultPayment =
        paymentDetailDTOs
            .stream()
            .filter(paymentDetailDTO -> BooleanUtils.isTrue(paymentDetailDTO.getDefaultPayment()))
            .findFirst()
            .orElse(null);
    // This throw comes before any save in this method, so the vendor and its payments are not
    // written here.
    if (defaultPayment == null) {
      throw new VMSException("Invalid payments");
    }
    // The default is stored as an identifier string, the value getPaymentDetailsForVendorId
    // compares against.
    vendor.setDefaultPayment(defaultPayment.getPaymentIdentifier());
    vendorRepository.save(vendor);
    return paymentDetailRepository.saveAll(paymentDetails);
  }

  /**
   * Copies the shared fields when non-null, then only the fields relevant to the entity's payment
   * method. Other methods, such as cheque, keep just the shared fields and the vendor link.
   */
  private void updatePaymentDetail(
      PaymentDetail paymentDetail, PaymentDetailDTO paymentDetailDTO, Vendor vendor) {
    if (paymentDetailDTO.getPaymentMethod() != null) {
      paymentDetail.setPaymentMethod(paymentDetailDTO.getPaymentMethod());
    }
    if (paymentDetailDTO.getPaymentIdentifier() != null) {
      paymentDetail.setPaymentIdentifier(paymentDetailDTO.getPaymentIdentifier());
    }
    if (paymentDetailDTO.getAccountName() != null) {
      paymentDetail.setAccountName(paymentDetailDTO.getAccountName());
    }

    // The switch reads the entity's method after the copy above, so a new entity whose DTO has no
    // method throws NullPointerException here.
    switch (paymentDetail.getPaymentMethod()) {
      case EFT:
        if (paymentDetailDTO.getAccountNumber() != null) {
          paymentDetail.setAccountNumber(paymentDetailDTO.getAccountNumber());
        }
        if (paymentDetailDTO.getAccountType() != null) {
          paymentDetail.setAccountType(paymentDetailDTO.getAccountType());
        }
        if (paymentDetailDTO.getBankIFSC() != null) {
          paymentDetail.setBankIFSC(paymentDetailDTO.getBankIFSC());
        }
        if (paymentDetailDTO.getBankName() != null) {
          paymentDetail.setBankName(paymentDetailDTO.getBankName());
        }
        break;
      case DD:
        if (paymentDetailDTO.getPayableAt() != null) {
          paymentDetail.setPayableAt(paymentDetailDTO.getPayableAt());
        }
        if (paymentDetailDTO.getBankName() != null) {
          paymentDetail.setBankName(paymentDetailDTO.getBankName());
        }
        break;
      default:
        break;
    }
    paymentDetail.setVendor(vendor);
  }

  /**
   * Checks run in order and stop at the first VMSException: list non-empty, exactly one default,
   * no repeated identifiers, and no omitted payment used by an active site expense or by the
   * vendor's active version. Per-payment field checks run last.
   */
  private void validate(List<PaymentDetailDTO> paymentDetailDTOs, Vendor vendor) {
    if (CollectionUtils.isEmpty(paymentDetailDTOs)) {
      throw new VMSException("Payment list cannot be empty");
    }
    List<PaymentDetailDTO> defaultPayment = paymentDetailDTOs.stream()
        .filter(paymentDetailDTO -> BooleanUtils.isTrue(paymentDetailDTO.getDefaultPayment()))
        .collect(Collectors.toList());
    // For example, two DTOs flagged default, or none flagged, both fail here.
    if (defaultPayment.size() != 1) {
      throw new VMSException("Invalid default payments");
    }

    List<PaymentDetailDTO> newPaymentDetailDTOs = new ArrayList<>();
    List<PaymentDetailDTO> existingPaymentDetailDTOs = new ArrayList<>();

    paymentDetailDTOs.forEach(
        paymentDetailDTO -> {
          if (paymentDetailDTO.getPaymentIdentifier() == null
              || paymentDetailDTO.getPaymentIdentifier().isEmpty()) {
            newPaymentDetailDTOs.add(paymentDetailDTO);
          } else {
            existingPaymentDetailDTOs.add(paymentDetailDTO);
          }
        });

    Set<String> paymentCodes = new HashSet<>();
    existingPaymentDetailDTOs.forEach(
        paymentDetailDTO -> paymentCodes.add(paymentDetailDTO.getPaymentIdentifier()));
    // For example, identifiers EFT-X-1 and EFT-X-1 give a set of size 1 against a list of 2, so
    // the request fails. Blank identifiers are exempt because they are new.
    if (paymentCodes.size() != existingPaymentDetailDTOs.size()) {
      throw new VMSException("Different payment details cannot have same identifier");
    }

    // The vendor being edited may be a separate record sharing its code; the latest ACTIVE record
    // with that code is looked up so its payments can be protected.
    Vendor activeVendor =
        vendorRepository.findLatestVersionVendorByCodeAndStatus(
            vendor.getCode(), VendorStatus.ACTIVE.name());

    Set<String> activeVendorPaymentIdentifiersSet = new HashSet<>();

    Map<String, PaymentDetailDTO> codePaymentDetailDTOMap =
        paymentDetailDTOs.stream()
            .filter(dto -> StringUtils.isNotBlank(dto.getPaymentIdentifier()))
            .collect(Collectors.toMap(PaymentDetailDTO::getPaymentIdentifier,
                paymentDetailDTO -> paymentDetailDTO));

    List<PaymentDetail> paymentDetails = paymentDetailRepository.findActivePaymentDetailsByVendor(vendor);

    Map<String, PaymentDetail> codePaymentDetailMap =
        paymentDetails.stream()
            .collect(
                Collectors.toMap(
                    PaymentDetail::getPaymentIdentifier, paymentDetail -> paymentDetail));

    // These are the active rows createPaymentDetailsWithoutValidations would deactivate, because
    // the request no longer names them.
    Set<PaymentDetail> toBeDeletedPayments =
        codePaymentDetailMap.entrySet()
            .stream()
            .map(Map.Entry::getValue)
            .filter(
                paymentDetail ->
                    !codePaymentDetailDTOMap.containsKey(paymentDetail.getPaymentIdentifier()))
            .collect(Collectors.toSet());

    // One active site expense tax detail pointing at any of these rows blocks the whole save, not
    // just that payment.
    if (!CollectionUtils.isEmpty(
      siteExpenseTaxDetailRepository.findByPaymentDetailIdInAndIsActiveIsTrue(
        toBeDeletedPayments.stream().map(BaseEntity::getId).collect
          (Collectors.toList()))))
    {
      throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
        "Payment details already added in a site, cannot update/delete");
    }

    if (activeVendor != null) {

      List<String> activeVendorPaymentIdentifiers =
          paymentDetailRepository.findIdentifiersOfActivePaymentForVendor(activeVendor);
      if (!activeVendorPaymentIdentifiers.isEmpty()) {
        activeVendorPaymentIdentifiersSet.addAll(activeVendorPaymentIdentifiers);
      }
    }

    // For example, if the active vendor version still uses EFT-X-1 and the request omits it, the
    // overlap is non-empty and the save is refused.
    if (Sets.intersection(
            activeVendorPaymentIdentifiersSet,
            toBeDeletedPayments.stream()
                .map(PaymentDetail::getPaymentIdentifier)
                .collect(Collectors.toSet()))
        .size()
        != 0) {
      throw new VMSException(Constants.CANNOT_DELETE_UPDATE_ERROR_CODE,
        "Payment details present in active Vendor, cannot delete");
    }

    paymentDetailDTOs.forEach(paymentDetailDTO -> validatePaymentDetail(paymentDetailDTO, vendor));
  }

  /**
   * Account name is required for every method. EFT also needs account number, type, bank name,
   * IFSC and either a cancelled cheque or a passbook. DD needs bank name, payableAt and a banking
   * proof, and cheque needs a banking proof. A null method throws NullPointerException, from the
   * message or the switch.
   */
  private void validatePaymentDetail(PaymentDetailDTO paymentDetailDTO, Vendor vendor) {
    if (StringUtils.isBlank(paymentDetailDTO.getAccountName())) {
      throw new VMSException(
          "Missing mandatory fields for " + paymentDetailDTO.getPaymentMethod().name() + " method");
    }
    switch (paymentDetailDTO.getPaymentMethod()) {
      case EFT:
        if (StringUtils.isBlank(paymentDetailDTO.getAccountNumber())
            || paymentDetailDTO.getAccountType() == null
            || StringUtils.isBlank(paymentDetailDTO.getBankName())
            || StringUtils.isBlank(paymentDetailDTO.getBankIFSC())
            || (CollectionUtils.isEmpty(paymentDetailDTO.getCancelledCheques())
            && CollectionUtils.isEmpty(paymentDetailDTO.getBankPassBooks()))) {
          throw new VMSException("Missing mandatory fields for " + paymentDetailDTO
                  .getPaymentMethod().name() + " method");
        }
        break;
      case DD:
        if (StringUtils.isBlank(paymentDetailDTO.getBankName())
            || CollectionUtils.isEmpty(paymentDetailDTO.getBankingProofs())
            || StringUtils.isBlank(paymentDetailDTO.getPayableAt())) {
          throw new VMSException("Missing mandatory fields for " + paymentDetailDTO
                  .getPaymentMethod().name() + " method");
        }
        break;
      case CHEQUE:
        if (CollectionUtils.isEmpty(paymentDetailDTO.getBankingProofs())) {
          throw new VMSException("Missing mandatory fields for " + paymentDetailDTO
                  .getPaymentMethod().name() + " method");
        }
        break;
      default:
        break;
    }
  }

  /**
   * Builds METHOD-BANKCODE-TAIL-SEQ for EFT and DD, or CHK-TAIL-SEQ for cheque. For EFT with bank
   * code XYZB, account "1234 5678 9012" and sequence 7, this gives EFT-XYZB-9012-7. A cheque for
   * "Green Field Supplies" gives CHK-GreenFie-7.
   */
  private String generatePaymentIdentifier(PaymentDetailDTO paymentDetailDTO, Vendor vendor) {
    // The sequence is scoped to PAYMENT and this vendor's id, and it is taken before the method
    // and bank checks below, so a later throw still consumes a number.
    int nextSeq =
        sequenceService.getAndUpdateNextSequence(VMSEntityType.PAYMENT, vendor.getId().toString());
    String identifier;
    if (Arrays.asList(PaymentMethod.EFT, PaymentMethod.DD)
        .contains(paymentDetailDTO.getPaymentMethod())) {
      identifier = paymentDetailDTO.getPaymentMethod().name() + "-";
      // The bank must match a BankInfo row by the DTO's exact bank name, because its code is
      // embedded in the identifier.
      BankInfo bankInfo = bankInfoRepository.findByBankName(paymentDetailDTO.getBankName());
      if (bankInfo == null) {
        throw new VMSException("Cannot create payment identifier for Bank with code missing");
      }
      String bankCode = bankInfo.getBankCode();
      identifier += (bankCode + "-");
    } else if (paymentDetailDTO.getPaymentMethod().equals(PaymentMethod.CHEQUE)) {
      identifier = "CHK-";
    } else {
      throw new VMSException("Cannot create payment identifier for unknown payment method");
    }
    switch (paymentDetailDTO.getPaymentMethod()) {
      case EFT:
        // EFT uses the last four characters of the account number, while DD and cheque use the
        // first four or eight characters of the account name.
        identifier += getStrCodeOfLen(paymentDetailDTO.getAccountNumber(), 4, true);
        break;
      case DD:
        identifier += getStrCodeOfLen(paymentDetailDTO.getAccountName(), 4);
        break;
      case CHEQUE:
        identifier += getStrCodeOfLen(paymentDetailDTO.getAccountName(), 8);
        break;
      default:
        break;
    }
    identifier += ("-" + nextSeq);
    return identifier;
  }

  /**
   * Keeps the first len characters after whitespace is removed.
   */
  private String getStrCodeOfLen(String value, int len) {
    return getStrCodeOfLen(value, len, false);
  }

  /**
   * Strips all whitespace, then keeps the first len characters, or the last len when fromLast is
   * true. A string shorter than len is returned whole, so "A B" with len 4 gives "AB". A null value
   * throws here.
   */
  private String getStrCodeOfLen(String value, int len, boolean fromLast) {
    value = value.replaceAll("\\s+", "");
    int valueLength = value.length();
    return valueLength < len ? value : (fromLast ? value.substring(valueLength - len) : value.substring(0, len));
  }

  /**
   * Maps every stored bank to a name and code pair; an empty table gives an empty list.
   */
  @Override
  public List<BankInfoDTO> getAllBankInfo() {
    List<BankInfo> bankInfos = bankInfoRepository.findAll();

    List<BankInfoDTO> bankInfoDTOs = new ArrayList<>();
    bankInfos.forEach(bankInfo -> bankInfoDTOs.add(BankInfoDTO.builder()
        .bankName(bankInfo.getBankName())
        .bankCode(bankInfo.getBankCode())
        .build()));
    return bankInfoDTOs;
  }

  /**
   * A null code throws NullPointerException at matches. After the regex check, the first four
   * characters are the bank code, so ABCD0123456 looks up ABCD. An unknown code returns null
   * rather than throwing.
   */
  @Override
  public String getBankNameFromIFSC(String ifscCode) {
    if (!ifscCode.matches(Regex.IFSC_REGEX)) {
      throw new VMSException("Cannot get bank name for invalid IFSC code");
    }
    String bankCode = ifscCode.substring(0, 4);
    BankInfo bankInfo = bankInfoRepository.findByBankCode(bankCode);
    String bankName = null;
    if (bankInfo != null) {
      bankName = bankInfo.getBankName();
    }
    return bankName;
  }
}
