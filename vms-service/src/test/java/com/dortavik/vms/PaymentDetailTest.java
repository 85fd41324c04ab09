/*
 * Reads the payment details of an onboarded vendor through the vendor and payment endpoints. It
 * then saves three payment methods on a new draft vendor in an editing session and checks how each
 * one is stored. A second test covers the bank list and the lookup from IFSC to bank name.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class PaymentDetailTest extends ServiceTestBase {

  @Test
  public void paymentDetailReads() {
    onboard("V-A50001", "Payee Active", "PYACT1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    JsonNode active = ok(get("/vendor/payment-by-code?vendor-code=V-A50001", "viewer")).get(0);
    String identifier = active.get("paymentIdentifier").asText();
    // Identifiers join the method, the first four IFSC characters, the last four account digits
    // and a sequence: HDFC0001234 with an account ending in 0001 gives EFT-HDFC-0001-1.
    assertEquals("EFT-HDFC-0001-1", identifier);
    assertEquals("HDFC0001234", active.get("bankIFSC").asText());
    assertTrue(active.get("defaultPayment").asBoolean());
    assertEquals("cheque.pdf", active.at("/cancelledCheques/0/originalFileName").asText());
    assertEquals("ACTIVE", active.at("/cancelledCheques/0/status").asText());

    // The vendor-and-site form of the address code and the bare vendor code both resolve to this
    // same payment.
    assertEquals(identifier, ok(get("/payment?expense-type=OFFICE_RENT&vendor-address-code="
        + "V-A50001:V-A50001-S-0601", "viewer")).get("paymentIdentifier").asText());
    assertEquals(identifier, ok(get("/payment?expense-type=OFFICE_RENT&vendor-address-code=V-A50001",
        "viewer")).get("paymentIdentifier").asText());
    assertEquals("0012345650001", ok(get("/payment/code?vendor-code=V-A50001&vendor-payment-code="
        + identifier, "viewer")).get("accountNumber").asText());

    long draftId = ok(post("/vendor-session/V-A50002", "creator", basicDetails("Payee Draft", "PYDRF1234A")))
        .get("id").asLong();
    // The id of each upload links its file to a payment below, as a banking proof or a cancelled
    // cheque.
    long proof = upload("proof.pdf", "banking proof".getBytes()).get("id").asLong();
    long ddProof = upload("dd.pdf", "demand draft proof".getBytes()).get("id").asLong();
    long cheque = upload("cheque.pdf", "cancelled cheque".getBytes()).get("id").asLong();
    // The save goes through the session-bound path and carries the session opened for this vendor
    // code.
    ok(call(HttpMethod.POST, "/vendor-session/V-A50002/payment", inSession("creator",
        openSession("V-A50002", "creator")), json("{'paymentDetails': ["
        + "{'paymentMethod': 'EFT', 'accountName': 'Payee Draft', 'accountNumber': '5550001111', "
        + "'accountType': 'SAVING', 'bankIFSC': 'SBIN0000123', 'bankName': 'State Bank of India', "
        + "'cancelledCheques': [{'id': " + cheque + "}]}, "
        + "{'paymentMethod': 'CHEQUE', 'accountName': 'Payee Draft', 'bankName': 'Ignored Bank', "
        + "'defaultPayment': true, 'bankingProofs': [{'id': " + proof + "}]}, "
        + "{'paymentMethod': 'DD', 'accountName': 'Payee Draft', 'bankName': 'ICICI Bank', "
        + "'payableAt': 'Gurugram', 'bankingProofs': [{'id': " + ddProof + "}]}]}")));
    JsonNode drafts = ok(get("/vendor/payment?vendor-id=" + draftId + "&status=DRAFTED", "viewer"));
    assertEquals(3, drafts.size());
    for (JsonNode payment : drafts) {
      switch (payment.get("paymentMethod").asText()) {
        case "EFT":
          assertEquals("EFT-SBIN-1111-1", payment.get("paymentIdentifier").asText());
          assertEquals("SAVING", payment.get("accountType").asText());
          assertEquals(cheque, payment.at("/cancelledCheques/0/id").asLong());
          break;
        case "CHEQUE":
          // Cheque identifiers use the account name without its space, cut to eight letters, and
          // the payment's position in the request, 2 here; the bank name sent with it is dropped.
          assertEquals("CHK-PayeeDra-2", payment.get("paymentIdentifier").asText());
          assertTrue(payment.get("bankName").isNull());
          assertTrue(payment.get("defaultPayment").asBoolean());
          assertEquals(proof, payment.at("/bankingProofs/0/id").asLong());
          break;
        default:
          // DD identifiers join the first four letters of the bank name, the first four of the
          // account name and the position, 3 here; no account number is kept.
          assertEquals("DD-ICIC-Paye-3", payment.get("paymentIdentifier").asText());
          assertEquals("Gurugram", payment.get("payableAt").asText());
          assertTrue(payment.get("accountNumber").isNull());
      }
    }
  }

  @Test
  public void banks() {
    assertEquals(5, ok(get("/vendor/bank-info", "viewer")).size());
    assertEquals("State Bank of India", ok(get("/vendor/bank-name?ifsc-code=SBIN0004567", "viewer")).asText());
    // A well-formed IFSC with an unknown prefix gives null, while one of the wrong shape is
    // refused.
    assertTrue(ok(get("/vendor/bank-name?ifsc-code=ABCD0004567", "viewer")).isNull());
    assertEquals("Cannot get bank name for invalid IFSC code",
        refusal(get("/vendor/bank-name?ifsc-code=SBIN4567", "viewer")));
  }
}
