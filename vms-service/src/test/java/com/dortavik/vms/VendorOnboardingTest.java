/*
 * Drives vendor onboarding end to end over HTTP as different users, then checks the resulting
 * vendor, its activity log, its settings, the published events and a second service's vendor list.
 * Each test uses its own vendor code, so their records stay apart. A typical flow opens an edit
 * session for a vendor, edits the draft with that session's headers, moves the draft through
 * status changes, and clears the session before another user acts. Refusals are checked either by
 * exact error message or by HTTP status together with the application error code.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.JWTAuthDetailsDTO;
import com.dortavik.finance.service.security.JsonWebTokenUtils;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public class VendorOnboardingTest extends ServiceTestBase {

  /**
   * Signing key for the inter-service token that driverVendors sends.
   */
  @Value("${inter.service.communication.key}")
  private String interServiceKey;

  @Test
  public void draftToActive() {
    // Onboards with two expense types, FLH and OFFICE_RENT, which the first site is then expected
    // to carry as two expense entries.
    onboard("V-A10001", "Freight Movers", "FRMVR1234A", "06AAFCG2345H1ZT", "IN-HR",
        "122003", "FLH", "OFFICE_RENT");

    JsonNode vendor = ok(get("/vendor?vendorCode=V-A10001", "viewer"));
    assertEquals("ACTIVE", vendor.at("/vendorBasicDetails/status").asText());
    // The first site's code extends the vendor code, here giving V-A10001-S-0601.
    assertEquals("V-A10001-S-0601", vendor.at("/sites/0/code").asText());
    assertEquals(2, vendor.at("/sites/0/siteExpenseDTOs").size());
    assertEquals("EFT-HDFC-0001-1", vendor.at("/paymentDetailDTOS/0/paymentIdentifier").asText());
    assertEquals(3, vendor.get("vendorSpocs").size());

    List<String> states = new ArrayList<>();
    ok(get("/vendor/activity-logs?vendor-code=V-A10001", "viewer"))
        .forEach(entry -> states.add(entry.get("toStateCode").asText()));
    // Onboarding logs exactly two transitions, submission and then merge, in that order.
    assertEquals(Arrays.asList("PENDING_FOR_APPROVAL", "MERGED"), states);

    // Activating with OFFICE_RENT leaves a setting for that expense whose invoice generation is
    // AUTOMATIC.
    assertEquals("AUTOMATIC", ok(get("/vendor-setting?vendor-code=V-A10001&expense-type=OFFICE_RENT",
        "creator")).at("/0/invoiceGeneration").asText());
    // Passes when some record on vms.expense.book is keyed by the vendor code and its last
    // payload_type header reads VENDOR_ACTIVE.
    assertTrue(published("vms.expense.book", record -> "V-A10001".equals(record.key())
        && "VENDOR_ACTIVE".equals(new String(record.headers().lastHeader("payload_type").value()))));
    // This is a plain substring check on the other service's raw response body.
    assertTrue(driverVendors().contains("V-A10001"));
  }

  @Test
  public void refusals() {
    // One details object is mutated step by step, so each refusal below is caused by the single
    // field just changed.
    ObjectNode details = (ObjectNode) basicDetails("Refused Traders", "RFSDT1234A");
    details.put("kyc", "123456789012");
    // A numeric KYC value fails the format check; the expected messages keep their leading space,
    // which exact equality must match.
    assertEquals(" Format incorrect for KYC", refusal(post("/vendor-session/V-A10002", "creator", details)));
    details.put("kyc", "RFSDT1234A").put("organisationType", "CORPORATION");
    // With a valid KYC, CORPORATION makes a CIN required, and switching to FIRM below removes that
    // requirement.
    assertEquals(" CIN is a required field", refusal(post("/vendor-session/V-A10002", "creator", details)));
    details.put("organisationType", "FIRM");
    ((ObjectNode) details.get("billing")).put("state", "IN-XX");
    // An unknown billing state is refused; restoring IN-HR lets the next post create the vendor.
    assertEquals("Invalid state code", refusal(post("/vendor-session/V-A10002", "creator", details)));
    ((ObjectNode) details.get("billing")).put("state", "IN-HR");
    long vendorId = ok(post("/vendor-session/V-A10002", "creator", details)).get("id").asLong();

    // Status changes go through session headers; the creator may submit the draft but not merge
    // it.
    String session = openSession("V-A10002", "creator");
    HttpHeaders creator = inSession("creator", session);
    ok(changeStatus("V-A10002", vendorId, "PENDING_FOR_APPROVAL", creator));
    assertEquals("Not authorized to change status",
        refusal(changeStatus("V-A10002", vendorId, "MERGED", creator)));
    clearSession(session, "creator");
    // The creator's session is cleared first so the approver can open one for the same vendor.
    HttpHeaders approver = inSession("approver", openSession("V-A10002", "approver"));
    // Sending a draft back to DRAFTED requires a reason.
    assertEquals("Reason for rejection cannot be empty",
        refusal(changeStatus("V-A10002", vendorId, "DRAFTED", approver)));
    // The reason is appended to the status argument as an extra query parameter, and the moved
    // record comes back under response.
    assertEquals("DRAFTED", changeStatus("V-A10002", vendorId, "DRAFTED&rejected-reason=No GSTIN",
        approver).getBody().at("/response/vendorBasicDetails/status").asText());
  }

  @Test
  public void editingAnActiveVendorOpensANewDraft() {
    onboard("V-A10003", "Edit Works", "EDTWK1234A", "29AAGCB3456K1ZC", "IN-KA", "560038", "OFFICE_RENT");
    String session = openSession("V-A10003", "creator");
    JsonNode draft = ok(call(HttpMethod.GET, "/vendor-session/V-A10003/draft", inSession("creator", session), null));
    assertEquals("DRAFTED", draft.get("status").asText());
    // Opening a draft of an active vendor yields a separate record, so its id differs from the
    // active vendor's id.
    assertTrue(draft.get("id").asLong()
        != ok(get("/vendor?vendorCode=V-A10003", "viewer")).at("/vendorBasicDetails/id").asLong());

    ((ObjectNode) draft).put("kyc", "EDTWK9999A").putObject("businessClassificationDTO");
    assertEquals(" Cannot update non-editable field KYC", refusal(
        call(HttpMethod.POST, "/vendor-session/V-A10003", inSession("creator", session), draft)));
    ((ObjectNode) draft).put("kyc", "EDTWK1234A").put("legalEntityName", "Edit Works Limited");
    assertEquals("Edit Works Limited", ok(call(HttpMethod.POST, "/vendor-session/V-A10003",
        inSession("creator", session), draft)).get("legalEntityName").asText());
  }

  @Test
  public void unchangedDraftIsMergedAtOnce() {
    onboard("V-A10004", "Same Again", "SMAGN1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    // Resubmitting a draft identical to the active vendor is merged at once instead of waiting for
    // approval.
    assertEquals("MERGED", sendNewDraftForApproval("V-A10004", null));
    // Index 3 is the fourth log entry: two entries come from onboarding, then the resubmission's
    // PENDING_FOR_APPROVAL and its immediate MERGED.
    JsonNode last = ok(get("/vendor/activity-logs?vendor-code=V-A10004", "viewer")).get(3);
    assertEquals("MERGED by system@vms-platform.example",
        last.get("toStateCode").asText() + " by " + last.get("actionBy").asText());
    // A changed legal name keeps the draft waiting for approval.
    assertEquals("PENDING_FOR_APPROVAL", sendNewDraftForApproval("V-A10004", "Same Again Limited"));
  }

  @Test
  public void refusalsAnswerTheirStatus() {
    onboard("V-A10005", "Status Codes", "STTSC1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    HttpHeaders creator = inSession("creator", openSession("V-A10005", "creator"));
    // Reuses the creator's session token under the approver's identity, which is answered as an
    // invalid session.
    ResponseEntity<JsonNode> otherUsersSession = call(HttpMethod.GET, "/vendor-session/V-A10005/draft",
        inSession("approver", creator.getFirst("X-Session-Token")), null);
    ObjectNode draft = (ObjectNode) ok(call(HttpMethod.GET, "/vendor-session/V-A10005/draft", creator, null));
    draft.put("kyc", "STTSC9999A").putObject("businessClassificationDTO");
    ResponseEntity<JsonNode> kycChange = call(HttpMethod.POST, "/vendor-session/V-A10005", creator, draft);
    draft.put("kyc", "STTSC1234A").put("legalEntityName", "Status Codes Limited");
    ok(call(HttpMethod.POST, "/vendor-session/V-A10005", creator, draft));
    ok(changeStatus("V-A10005", draft.get("id").asLong(), "PENDING_FOR_APPROVAL", creator));
    ResponseEntity<JsonNode> creatorMerging = changeStatus("V-A10005", draft.get("id").asLong(), "MERGED", creator);
    // All four refusals are collected first and compared in one assertion, so a mismatch shows the
    // whole list.
    ResponseEntity<JsonNode> emptyRemark = remark("V-A10005", null, null);

    List<String> answers = new ArrayList<>();
    for (ResponseEntity<JsonNode> refused : Arrays.asList(otherUsersSession, kycChange, creatorMerging, emptyRemark)) {
      answers.add(refused.getStatusCodeValue() + " " + refused.getBody().get("appErrorCode").asInt() + " "
          + refused.getBody().get("errorMessage").asText());
    }
    // Each entry is HTTP status, appErrorCode and message; the double space in the second entry
    // comes from the KYC message's own leading space.
    assertEquals(Arrays.asList("418 418 Invalid Session", "403 403  Cannot update non-editable field KYC",
        "401 401 Not authorized to change status", "400 400 Remark can't be empty"), answers);
  }

  /** Sends a new draft of the active vendor, with the legal name if one is given, for approval; answers its status. */
  private String sendNewDraftForApproval(String code, String legalName) {
    String session = openSession(code, "creator");
    long draftId = newDraft(code, session, legalName).get("id").asLong();
    String status = ok(changeStatus(code, draftId, "PENDING_FOR_APPROVAL", inSession("creator", session)))
        .at("/vendorBasicDetails/status").asText();
    // Frees the vendor's session so a later call for the same vendor can open a new one.
    clearSession(session, "creator");
    return status;
  }

  /**
   * Fetches the vendor list from the service on localhost port 8095 as raw text, authenticated
   * with a token signed by interServiceKey.
   */
  private String driverVendors() {
    HttpHeaders headers = new HttpHeaders();
    headers.set("Authorization", new JsonWebTokenUtils()
        .createJsonWebToken(new JWTAuthDetailsDTO(UserContext.current()), interServiceKey));
    return new RestTemplate().exchange("http://localhost:8095/vendor/list", HttpMethod.GET,
        new HttpEntity<>(headers), String.class).getBody();
  }
}
