/*
 * Checks per-expense vendor settings and their repair. The first test reads the defaults after
 * onboarding, then validates and updates them as a finance user. It also checks role limits on
 * reads and writes and the event published on update. The second test marks settings inactive
 * directly in the database, then uses the data-correction endpoints to recreate them and resend
 * the activation event. The Expense header chooses which expense type the setting calls act on.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class VendorSettingTest extends ServiceTestBase {

  /**
   * Signs in as the given user and adds the Expense header that picks OFFICE_RENT for the setting
   * endpoints.
   */
  private static HttpHeaders officeRent(String user) {
    HttpHeaders headers = signIn(user);
    headers.set("Expense", "OFFICE_RENT");
    return headers;
  }

  @Test
  public void readUpdateRead() {
    onboard("V-A80001", "Setting Suppliers", "STTNG1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    ObjectNode setting = (ObjectNode) ok(call(HttpMethod.GET, "/vendor-setting/V-A80001", officeRent("finance"), null));
    // A freshly onboarded vendor starts with a monthly cycle triggered on day 1.
    assertEquals("MONTHLY", setting.get("billingCycle").asText());
    assertEquals(1, setting.get("triggerDay").asInt());

    setting.put("minimumUnits", 40);
    // Forty minimum units is over the limit named in the message, so the update is refused.
    assertEquals("Field Minimum Units in an Invoice must be less than 29", refusal(
        call(HttpMethod.PUT, "/vendor-setting/V-A80001", officeRent("finance"), setting)));
    setting.put("minimumUnits", 5).put("maximumUnits", 60).put("triggerDay", 5);
    // The values are valid, but the creator role may not update settings.
    assertEquals(403, call(HttpMethod.PUT, "/vendor-setting/V-A80001", officeRent("creator"), setting)
        .getStatusCodeValue());
    // ObjectNode.remove with a collection drops both identifying fields, and the update below
    // still succeeds without them.
    setting.remove(Arrays.asList("vendorCode", "expenseType"));
    ok(call(HttpMethod.PUT, "/vendor-setting/V-A80001", officeRent("finance"), setting));

    JsonNode updated = ok(call(HttpMethod.GET, "/vendor-setting/V-A80001", officeRent("creator"), null));
    assertEquals(5, updated.get("minimumUnits").asInt());
    assertEquals(60, updated.get("maximumUnits").asInt());
    // The update publishes a VENDOR_SETTING_UPDATE record keyed by the vendor code.
    assertTrue(published("vms.expense.book", record -> "V-A80001".equals(record.key())
        && "VENDOR_SETTING_UPDATE".equals(new String(record.headers().lastHeader("payload_type").value()))));
    assertEquals(1, ok(get("/vendor-setting?vendor-code=V-A80001&expense-type=OFFICE_RENT", "finance")).size());
    assertEquals(403, get("/vendor-setting?vendor-code=V-A80001&expense-type=OFFICE_RENT", "viewer").getStatusCodeValue());
    // Asking for two expense types at once is refused, even for finance.
    assertEquals(403, get("/vendor-setting?vendor-code=V-A80001&expense-type=OFFICE_RENT&expense-type=FUEL", "finance")
        .getStatusCodeValue());
    boolean listed = false;
    // The due list for trigger day 5 now includes the vendor, because the update moved its trigger
    // day from 1 to 5.
    for (JsonNode due : ok(get("/vendor-setting/all?triggerDay=5&endOFMonth=false", "viewer"))) {
      listed |= "V-A80001".equals(due.get("vendorCode").asText());
    }
    assertTrue(listed);
    assertEquals("HEAD_OFFICE", ok(call(HttpMethod.GET, "/vendor-setting/site/V-A80001", officeRent("viewer"), null))
        .get("vendorSiteApplicability").asText());
    assertEquals(4, ok(get("/vendor-setting/DORTAVIK/address", "viewer")).size());
    // Vendor addresses are keyed as the vendor code and the site code joined by a colon.
    assertTrue(ok(get("/vendor-setting/VENDOR/address?vendor-code=V-A80001", "viewer"))
        .has("V-A80001:V-A80001-S-0601"));
  }

  @Test
  public void dataCorrection() throws Exception {
    onboard("V-A80002", "Corrected Co", "CRRCT1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    // Marks the vendor's settings inactive directly in the test database, so the read below sees
    // none.
    try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/vms_test", "root", "");
        PreparedStatement lost = connection.prepareStatement("UPDATE vendor_setting SET is_active = 0 WHERE vendor_code = ?")) {
      lost.setString(1, "V-A80002");
      lost.executeUpdate();
    }
    String settings = "/vendor-setting?vendor-code=V-A80002&expense-type=OFFICE_RENT";
    assertEquals(0, ok(get(settings, "creator")).size());
    // Only the devops user may run data correction; the viewer gets 403.
    assertEquals(403, get("/data-correction/setting/V-A80002", "viewer").getStatusCodeValue());
    ResponseEntity<JsonNode> created = get("/data-correction/setting/V-A80002", "devops");
    assertEquals(200, created.getStatusCodeValue());
    assertEquals(1, ok(get(settings, "creator")).size());

    // Resending the vendor's events publishes another VENDOR_ACTIVE record.
    assertEquals(200, get("/data-correction/event/V-A80002", "devops").getStatusCodeValue());
    // Counts matching records inside the predicate, which turns true only at the second match: one
    // from onboarding and one from the resend.
    AtomicInteger activeEvents = new AtomicInteger();
    assertTrue(published("vms.expense.book", record -> "V-A80002".equals(record.key())
        && "VENDOR_ACTIVE".equals(new String(record.headers().lastHeader("payload_type").value()))
        && activeEvents.incrementAndGet() == 2));
  }
}
