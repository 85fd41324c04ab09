/*
 * Checks the allow switches kept per site and expense type. An approver sets them, and a
 * SITE_EXPENSE_TOGGLE event for the site must reach Kafka. A viewer's later post leaves the stored
 * values as they were. An expense type the site does not have is refused.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;

public class SiteControlsTest extends ServiceTestBase {

  @Test
  public void toggleSiteExpenseActions() {
    onboard("V-A60001", "Control Room", "CTRLR1234A", "06AAFCG2345H1ZT", "IN-HR", "122003",
        "OFFICE_RENT", "HOUSEKEEPING");
    // In these tests the two digits after "S-" follow the site GSTIN's leading digits: 06 gives
    // S-0601.
    String site = "V-A60001-S-0601";
    JsonNode toggled = ok(post("/vendor/controls?vendor-code=V-A60001", "approver", json("["
        + "{'code': '" + site + "', 'expenseType': 'OFFICE_RENT', 'allowService': false, "
        + "'allowInvoiceCreation': true, 'allowPayment': false}, "
        + "{'code': '" + site + "', 'expenseType': 'HOUSEKEEPING', 'allowService': true, "
        + "'allowInvoiceCreation': false, 'allowPayment': true}]")));
    assertEquals(false, toggled.at("/0/allowService").asBoolean());
    // published reads the topic from its start for up to 20 seconds.
    assertTrue(published("vms.prime.contract.event", record -> record.value().contains("SITE_EXPENSE_TOGGLE")
        && record.value().contains(site)));

    // Without the controls role the stored actions come back unchanged.
    ok(post("/vendor/controls?vendor-code=V-A60001", "viewer", json("[{'code': '" + site + "', "
        + "'expenseType': 'OFFICE_RENT', 'allowService': true, 'allowInvoiceCreation': true, 'allowPayment': true}]")));
    // Both expense types come back with the approver's values, not the viewer's: OFFICE_RENT has
    // service false, invoicing true and payment false, and HOUSEKEEPING has the opposite.
    JsonNode controls = ok(get("/vendor/controls/site?site-codes=" + site, "viewer"));
    assertEquals(2, controls.size());
    for (JsonNode control : controls) {
      boolean rent = "OFFICE_RENT".equals(control.get("expenseType").asText());
      assertEquals(!rent, control.get("allowService").asBoolean());
      assertEquals(rent, control.get("allowInvoiceCreation").asBoolean());
      assertEquals(!rent, control.get("allowPayment").asBoolean());
    }

    // The site was onboarded with OFFICE_RENT and HOUSEKEEPING only, so a FUEL switch is refused.
    assertEquals("Site with given code " + site + " and expense type FUEL not found for vendor V-A60001",
        refusal(post("/vendor/controls?vendor-code=V-A60001", "approver", json("[{'code': '" + site
            + "', 'expenseType': 'FUEL', 'allowService': true}]"))));
  }
}
