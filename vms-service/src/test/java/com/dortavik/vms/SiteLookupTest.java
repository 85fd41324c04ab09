/*
 * Exercises the read-only lookups for sites, addresses, contacts and tax. Most of them use two
 * vendors onboarded once: a Haryana one with OFFICE_RENT and FUEL, and a Maharashtra one with
 * OFFICE_RENT. The GSTIN and tax lookups need no vendor. The last test onboards its own vendor and
 * opens a new draft of it. There it adds a Karnataka site, first with a bad card number and then
 * valid, and merges it.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class SiteLookupTest extends ServiceTestBase {

  /**
   * Static because JUnit makes a new instance for each test; only the first test to call vendors()
   * onboards, and every test that needs the vendors calls it first.
   */
  private static boolean onboarded;

  private void vendors() {
    if (!onboarded) {
      onboard("V-A40001", "Site Haryana", "STHRY1234A", "06AAFCG2345H1ZT", "IN-HR", "122003",
          "OFFICE_RENT", "FUEL");
      onboard("V-A40002", "Site Maharashtra", "STMHR1234A", "27AAHCM4567L1ZW", "IN-MH", "411045",
          "OFFICE_RENT");
      onboarded = true;
    }
  }

  @Test
  public void siteReads() {
    vendors();
    long vendorId = ok(get("/vendor?vendorCode=V-A40001", "viewer")).at("/vendorBasicDetails/id").asLong();
    JsonNode sites = ok(get("/vendor/site?vendor-id=" + vendorId + "&status=ACTIVE", "viewer"));
    assertEquals("V-A40001-S-0601", sites.at("/0/code").asText());
    // The Haryana site was given two expense types, so it has two expense entries.
    assertEquals(2, sites.at("/0/siteExpenseDTOs").size());
    assertEquals("V-A40002-S-2701", ok(get("/vendor/site-by-code?vendor-code=V-A40002", "viewer")).at("/0/code").asText());
    assertEquals("Site Haryana Site", ok(get("/site?siteCode=V-A40001-S-0601", "viewer")).get("name").asText());

    // OFFICE_RENT is on both shared vendors and FUEL only on V-A40001, which gives the expected 2
    // and 1.
    assertEquals(2, ok(get("/vendor/site/search?expense-type=OFFICE_RENT&pattern=V-A4000", "viewer")).size());
    assertEquals(1, ok(get("/vendor/site/search?expense-type=FUEL&pattern=V-A4000", "viewer")).size());
    assertEquals("V-A40001-S-0601", ok(get("/vendor/site/vendor-code?expense-type=FUEL&code=V-A40001",
        "viewer")).at("/0/siteCode").asText());
    assertEquals(2, ok(post("/vendor/site/vendor-details", "viewer",
        Arrays.asList("V-A40001-S-0601", "V-A40002-S-2701"))).size());
    JsonNode states = ok(post("/vendor/site/get-states", "viewer", Arrays.asList("V-A40001-S-0601", "V-A40002-S-2701")));
    assertEquals("IN-HR", states.get("V-A40001-S-0601").asText());
    assertEquals("IN-MH", states.get("V-A40002-S-2701").asText());
    // Keys join vendor code and site code with a colon, the same address identifier form the
    // address endpoints use.
    assertEquals("27AAHCM4567L1ZW", ok(post("/site/gstin", "viewer",
        Collections.singleton("V-A40002:V-A40002-S-2701"))).get("V-A40002:V-A40002-S-2701").asText());
    assertEquals(Arrays.asList("V-A40001:V-A40001-S-0601"), JSON.convertValue(ok(post(
        "/vendor/site/invoicing-applicable-address?expense-type=FUEL", "viewer",
        Arrays.asList("V-A40001:V-A40001-S-0601"))), java.util.List.class));
    JsonNode card = ok(post("/vendor/site/card-details?expense-type=FUEL", "viewer",
        Arrays.asList("V-A40001-S-0601"))).get(0);
    // site() builds the number as "FUELCARD" plus the code without its first two characters plus
    // "01": V-A40001 gives FUELCARDA4000101.
    assertEquals("FUELCARDA4000101", card.at("/fuelAttributesDTO/cardDetails/0/number").asText());
    assertEquals(50000, card.at("/fuelAttributesDTO/cardDetails/0/monthlyLimit").asInt());
  }

  @Test
  public void addressesByStateAndIdentifier() {
    vendors();
    // Addresses are grouped under the state code, and IN-HR is shown as Haryana.
    JsonNode byState = ok(get("/vendor/address/V-A40001?expense-type=OFFICE_RENT", "viewer"));
    assertEquals("V-A40001:V-A40001-S-0601", byState.at("/IN-HR/0/addressIdentifier").asText());
    assertEquals("Haryana", byState.at("/IN-HR/0/billingAddressDTO/stateDisplayName").asText());
    assertEquals("Main City", ok(get("/vendor/address?expense-type=OFFICE_RENT&address-identifier="
        + "V-A40002:V-A40002-S-2701", "viewer")).at("/billingAddressDTO/city").asText());
    // A bare vendor code as identifier gives the head-office address, while vendor:site gives the
    // site's address.
    assertEquals("HEAD_OFFICE", ok(get("/vendor/address?expense-type=OFFICE_RENT&address-identifier=V-A40002",
        "viewer")).get("billingAddressType").asText());
    // The part after the colon must be a full site code; "S-27" alone is refused.
    assertEquals("Invalid address identifier: V-A40002:S-27", refusal(get(
        "/vendor/address?expense-type=OFFICE_RENT&address-identifier=V-A40002:S-27", "viewer")));
    // An empty stateCode answers the bare vendor code, and a matching state answers the
    // vendor:site identifier.
    JsonNode identifiers = ok(post("/vendor/state/address?expense-type=OFFICE_RENT", "viewer", json(
        "[{'vendorCode': 'V-A40002', 'stateCode': 'IN-MH'}, {'vendorCode': 'V-A40001', 'stateCode': ''}]")));
    assertEquals("V-A40002:V-A40002-S-2701", identifiers.at("/0/addressIdentifiers/0").asText());
    assertEquals("V-A40001", identifiers.at("/1/addressIdentifiers/0").asText());
  }

  @Test
  public void contacts() {
    vendors();
    long vendorId = ok(get("/vendor?vendorCode=V-A40001", "viewer")).at("/vendorBasicDetails/id").asLong();
    assertEquals("approver@dortavik.com", ok(get("/vendor/spoc?vendor-id=" + vendorId, "viewer")).at("/0/email").asText());
    assertEquals("ravi@v-a40001.example", ok(get("/vendor/spoc/V-A40001?expense-type=FUEL", "viewer")).at("/0/email").asText());
    // One vendor contact from onboard plus one site contact per expense type (OFFICE_RENT and
    // FUEL) makes 3.
    assertEquals(3, ok(get("/vendor/spoc-list/V-A40001", "viewer")).size());
    assertEquals("ravi@v-a40001.example", ok(get("/vendor/site/spoc?expense-type=FUEL&site-code=V-A40001-S-0601",
        "viewer")).get(0).asText());
    JsonNode spocs = ok(get("/vendor/site/spoc-detail?expense-type=OFFICE_RENT&siteCodes=V-A40001-S-0601",
        "viewer"));
    // The OFFICE_RENT detail lists two contacts, the site's own at index 1.
    assertEquals(2, spocs.size());
    assertEquals("ravi@v-a40001.example", spocs.at("/1/email").asText());
  }

  @Test
  public void gstinAndTaxLookups() {
    JsonNode address = ok(get("/vendor/site/gstin-address?gstin=29AAGCB3456K1ZC", "viewer"));
    assertEquals("560038", address.get("pincode").asText());
    assertEquals("Bengaluru", address.get("city").asText());
    assertEquals("IN-KA", address.get("state").asText());
    assertEquals("Karnataka", address.get("stateDisplayName").asText());
    // A GSTIN the GSTIN service cannot resolve is refused with its error message.
    assertEquals("Error in fetching GSTIN info from GSTIN service.",
        refusal(get("/vendor/site/gstin-address?gstin=29AAAAA0000A1Z5", "viewer")));
    assertEquals(18, ok(get("/vendor/site/tax-info?state=IN-HR&expense-type=OFFICE_RENT", "viewer"))
        .get("gstRate").asInt());
  }

  @Test
  public void stateAddressesHaveTheExpenseType() {
    onboard("V-A40003", "Two States", "TWOST1234A", "27AAHCM4567L1ZW", "IN-MH", "411045", "OFFICE_RENT", "FUEL");
    String session = openSession("V-A40003", "creator");
    // With a null legal name the draft is only opened, not changed.
    long draftId = newDraft("V-A40003", session, null).get("id").asLong();
    ArrayNode sites = (ArrayNode) ok(get("/vendor/site?vendor-id=" + draftId + "&status=DRAFTED", "creator"));
    String payment = ok(get("/vendor/payment?vendor-id=" + draftId + "&status=DRAFTED", "creator"))
        .at("/0/paymentIdentifier").asText();
    // Same site JSON as valid, but with a lowercase card number, which the site validation
    // refuses.
    ObjectNode lowercaseCard = (ObjectNode) json(site("V-A40003", "Karnataka", "29AAGCB3456K1ZC", "IN-KA", "560038", payment, "FUEL"));
    ((ObjectNode) lowercaseCard.at("/siteExpenseDTOs/0/expenseAttributes/cardDetails/0")).put("number", "fuelcarda4000301");
    // The error path names sites[1], because the bad site is sent after the one existing site.
    assertEquals("sites[1].siteExpenseDTOs[0].expenseAttributes.cardDetails[0].number", call(HttpMethod.POST,
        "/vendor-session/V-A40003/site", inSession("creator", session), JSON.createObjectNode().set("sites",
        sites.deepCopy().add(lowercaseCard))).getBody().at("/errors/0/field").asText());
    // The Karnataka site that is kept offers OFFICE_RENT only.
    sites.add(json(site("V-A40003", "Karnataka", "29AAGCB3456K1ZC", "IN-KA", "560038", payment, "OFFICE_RENT")));
    ok(call(HttpMethod.POST, "/vendor-session/V-A40003/site", inSession("creator", session),
        JSON.createObjectNode().set("sites", sites)));
    approve("V-A40003", draftId, session);

    String byState = "[{'vendorCode': 'V-A40003', 'stateCode': 'IN-KA'}, {'vendorCode': 'V-A40003', 'stateCode': 'IN-MH'}]";
    JsonNode fuel = ok(post("/vendor/state/address?expense-type=FUEL", "viewer", json(byState)));
    // IN-KA has no FUEL site, so its identifiers are null, while the IN-MH site has FUEL; for
    // OFFICE_RENT, IN-KA resolves to the new site S-2901.
    assertTrue(fuel.at("/0/addressIdentifiers").isNull());
    assertEquals("V-A40003:V-A40003-S-2701", fuel.at("/1/addressIdentifiers/0").asText());
    assertEquals("V-A40003:V-A40003-S-2901", ok(post("/vendor/state/address?expense-type=OFFICE_RENT", "viewer",
        json(byState))).at("/0/addressIdentifiers/0").asText());
  }
}
