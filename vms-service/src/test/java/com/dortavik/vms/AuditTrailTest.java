/*
 * Checks through the HTTP API that vendor changes leave audit records and activity log entries.
 * One test renames a vendor's draft and merges it, then looks for the legal name change on both
 * the draft and the active vendor. The other reads the workflow moves of a freshly onboarded
 * vendor.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class AuditTrailTest extends ServiceTestBase {

  @Test
  public void auditTrailOfAnEditedVendor() throws InterruptedException {
    onboard("V-A70001", "Audited Goods", "ADTGD1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    long draftId = renameAndMerge("V-A70001", "Audited Goods Limited");
    JsonNode change = legalNameChange(draftId);
    assertEquals("creator@dortavik.com", change.get("createdBy").asText());
    assertTrue(change.get("assetClass").asText().endsWith("Vendor"));
    // The merge gives the active vendor its own record of the same change, written under the
    // approver rather than the creator.
    long activeId = ok(get("/vendor?vendorCode=V-A70001", "viewer")).at("/vendorBasicDetails/id").asLong();
    assertEquals("approver@dortavik.com", legalNameChange(activeId).get("createdBy").asText());
  }

  /** The vendor's audit record of the legal name change, waiting up to 10 s for it. */
  private JsonNode legalNameChange(long vendorId) throws InterruptedException {
    // Retries because the record is not expected to exist as soon as the merge call returns.
    for (int attempt = 0; attempt < 20; attempt++) {
      Thread.sleep(500);
      for (JsonNode log : ok(get("/vendor/audit-logs/" + vendorId + "?page=1&size=100", "viewer")).get("auditData")) {
        for (JsonNode item : log.get("payload")) {
          // A change with a null old value is skipped, so only an edit of an existing name
          // matches, not the name's first setting.
          if (log.get("assetId").asLong() == vendorId && "legalEntityName".equals(item.get("propertyName").asText())
              && !item.get("oldValue").isNull()) {
            assertEquals("Audited Goods Pvt Ltd", item.get("oldValue").asText());
            assertEquals("Audited Goods Limited", item.get("newValue").asText());
            return log;
          }
        }
      }
    }
    throw new AssertionError("no legal name change in the audit trail of vendor " + vendorId);
  }

  @Test
  public void vendorActivityLog() {
    onboard("V-A70002", "Ledger Lines", "LDGRL1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    List<String> moves = new ArrayList<>();
    for (JsonNode entry : ok(get("/vendor/activity-logs?vendor-code=V-A70002", "viewer"))) {
      moves.add(entry.get("fromStateName").asText() + " -> " + entry.get("toStateName").asText()
          + " by " + entry.get("actionBy").asText());
      assertTrue(entry.get("actionAt").asLong() > 0);
    }
    // Exactly these two moves, in this order; any extra entry fails the test.
    assertEquals(Arrays.asList("Drafted -> Pending for approval by creator@dortavik.com",
        "Pending for approval -> Merged by approver@dortavik.com"), moves);
  }
}
