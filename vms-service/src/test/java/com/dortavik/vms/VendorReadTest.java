/*
 * Reads vendors back through the search, single lookup, batch and paginated list endpoints, using
 * one active vendor and one draft shared by every test. vendors() creates both on first use and
 * keeps the merged record's id and the generated draft code in static fields, so the tests can run
 * in any order and create the fixture only once.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class VendorReadTest extends ServiceTestBase {

  /**
   * Zero means the shared vendors are not created yet; afterwards it holds the id that onboard
   * returned, which oneVendor finds in MERGED status.
   */
  private static long activeDraftId;
  /**
   * The code is assigned by /vendor/create rather than chosen here, so expected lists are built
   * from it.
   */
  private static String draftCode;

  /**
   * Static fields outlast the per-test instances that JUnit creates, so the zero check stops a
   * second onboarding of V-A30001.
   */
  private void vendors() {
    if (activeDraftId == 0) {
      activeDraftId = onboard("V-A30001", "Readers Active", "RDRSA1234A", "29AAGCB3456K1ZC", "IN-KA",
          "560038", "FLH");
      // Creates a bare draft without a session; its code comes back in the response.
      draftCode = ok(post("/vendor/create", "creator", basicDetails("Readers Draft", "RDRSD1234A")))
          .get("code").asText();
    }
  }

  @Test
  public void parentsAndSearch() {
    vendors();
    assertEquals("PV-READRS", ok(post("/vendor/parent", "creator",
        json("{'code': 'PV-READRS', 'name': 'Readers Group', 'legalEntityName': 'Readers Group Ltd'}")))
        .get("code").asText());
    assertEquals(Arrays.asList("PV-READRS"), values(ok(get("/vendor/parent?pattern=READR", "viewer")), "code"));
    // A three-letter pattern finds no parents, while five letters found one.
    assertEquals(0, ok(get("/vendor/parent?pattern=REA", "viewer")).size());

    // Plain search returns both drafts and active vendors, compared in sorted order because the
    // draft code is generated.
    assertEquals(sorted("V-A30001", draftCode), values(ok(get("/vendor/search?pattern=readers", "viewer")), "code"));
    // The active-only search leaves the draft out.
    assertEquals(Arrays.asList("V-A30001"), values(ok(get("/vendor/search/active?pattern=readers", "viewer")), "code"));
    JsonNode withId = ok(get("/vendor/search/active-id?pattern=V-A30001", "viewer")).get(0);
    assertEquals(ok(get("/vendor?vendorCode=V-A30001", "viewer")).at("/vendorBasicDetails/id").asLong(),
        withId.get("vendorId").asLong());
    // A two-letter pattern returns nothing.
    assertEquals(0, ok(get("/vendor/search?pattern=re", "viewer")).size());
  }

  @Test
  public void oneVendor() {
    vendors();
    JsonNode vendor = ok(get("/vendor?vendorCode=V-A30001", "viewer"));
    assertEquals("Readers Active Pvt Ltd", vendor.at("/vendorBasicDetails/legalEntityName").asText());
    long activeId = vendor.at("/vendorBasicDetails/id").asLong();
    assertEquals("ACTIVE", ok(get("/vendor/" + activeId + "?status=ACTIVE", "viewer")).get("status").asText());
    assertEquals("pan.pdf", ok(get("/vendor/" + activeId + "?status=ACTIVE", "viewer"))
        .at("/panCards/0/originalFileName").asText());
    // Without a status parameter, the id from onboarding resolves to the merged draft record.
    assertEquals("MERGED", ok(get("/vendor/" + activeDraftId, "viewer")).get("status").asText());

    // Batch lookups drop the draft code and return only the active vendor.
    assertEquals(Arrays.asList("V-A30001"), values(ok(post("/vendor/basic-details", "viewer",
        Arrays.asList("V-A30001", draftCode))), "code"));
    assertEquals(Arrays.asList("V-A30001"), values(ok(post("/vendor/vendor-details?expense-type=FLH",
        "viewer", Arrays.asList("V-A30001", draftCode))), "vendorCode"));
    // The vendor was onboarded with FLH only, so filtering by FUEL returns nothing.
    assertEquals(0, ok(post("/vendor/vendor-details?expense-type=FUEL", "viewer",
        Arrays.asList("V-A30001"))).size());
  }

  @Test
  public void paginatedLists() {
    vendors();
    // Filters by status, expense type and codes; count is 1 because only the active vendor
    // matches.
    JsonNode active = post("/vendor/filter?page=1&size=10", "viewer",
        json("{'vendorStatus': 'ACTIVE', 'expenseTypes': ['FLH'], 'vendorCodes': ['V-A30001', '" + draftCode + "']}"))
        .getBody();
    assertEquals(1, active.get("count").asInt());
    assertEquals("V-A30001", active.at("/response/0/code").asText());
    assertEquals("FLH", active.at("/response/0/siteLiteDTOs/0/expenseType").asText());
    // Switching the status to DRAFTED returns only the generated draft.
    JsonNode drafts = post("/vendor/filter?page=1&size=10", "viewer",
        json("{'vendorStatus': 'DRAFTED', 'vendorCodes': ['V-A30001', '" + draftCode + "']}")).getBody();
    assertEquals(Arrays.asList(draftCode), values(drafts.get("response"), "code"));

    JsonNode rfq = post("/vendor/rfq/list?page=1&size=5", "viewer",
        json("{'expenseType': 'FLH', 'state': 'IN-KA', 'vendorCodes': ['V-A30001']}")).getBody();
    assertEquals(1, rfq.get("count").asInt());
    assertEquals("ravi@v-a30001.example", rfq.at("/response/0/email").asText());
    assertEquals("560038", rfq.at("/response/0/pincode").asText());
    // With five per page, page 2 is empty for a single match, which shows that page numbers start
    // at 1.
    assertEquals(0, post("/vendor/rfq/list?page=2&size=5", "viewer",
        json("{'expenseType': 'FLH', 'vendorCodes': ['V-A30001']}")).getBody().get("response").size());
  }

  /**
   * Builds an expected list of the given values in natural string order.
   */
  private static List<String> sorted(String... values) {
    List<String> list = new ArrayList<>(Arrays.asList(values));
    Collections.sort(list);
    return list;
  }
}
