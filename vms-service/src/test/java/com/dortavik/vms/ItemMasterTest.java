/*
 * Drives the item master through its HTTP endpoints: creation by an item maker, the finance and
 * procurement approval stages, code generation, filtering, lookup, validation, deletion by role
 * and the CSV download. Each item names the Stationery expense component as its expense type. The
 * first call to item adds that component, and a static flag stops it from being added again, so
 * every test in this class shares it within one run.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavik.vms.utils.Constants;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;

public class ItemMasterTest extends ServiceTestBase {

  /**
   * Static, so it lasts across the separate test instances JUnit creates for each test.
   */
  private static boolean componentAdded;

  private ObjectNode paper(String size) {
    return item("Paper", size);
  }

  private ObjectNode item(String name, String size) {
    if (!componentAdded) {
      ok(post("/expense-component", "viewer", json("[{'name': 'Stationery', 'glCode': 'GL-7001', "
          + "'expenseNature': 'OPEX', 'expenseType': 'OFFICE_EXPENSES'}]")));
      componentAdded = true;
    }
    return (ObjectNode) json("{'itemName': '" + name + "', 'subCategory1': '" + size + "', 'subCategory2': '80 GSM', "
        + "'expenseType': 'Stationery', 'expenseNature': 'OPEX', 'itemType': 'GOODS', 'itemDescription': 'Copier paper'}");
  }

  @Test
  public void approvalStagesByRole() {
    assertEquals("Not authorized", refusal(post("/item", "viewer", paper("A4"))));
    JsonNode item = ok(post("/item", "itemmaker", paper("A4")));
    String code = item.get("itemCode").asText();
    assertEquals("Pap001-1-1", code);
    assertEquals("PENDING_FINANCE_APPROVAL", item.get("itemStatus").asText());

    ObjectNode next = paper("A4").put("itemCode", code);
    // Finance's step must add HSN/SAC, GST and tax recoverability; without them the step is
    // refused.
    assertEquals("All fields except description are mandatory", refusal(post("/item", "finance", next)));
    next.put("hsnSac", "4802").put("gst", 12).put("taxRecoverable", true);
    assertEquals("PENDING_PROCUREMENT_APPROVAL", ok(post("/item", "finance", next)).get("itemStatus").asText());
    assertEquals("APPROVED", ok(post("/item", "procurement", next)).get("itemStatus").asText());
    assertEquals("APPROVED", ok(get("/item/view?code=" + code, "viewer")).get("itemStatus").asText());

    List<String> moves = new ArrayList<>();
    // Each stage is logged under the user who moved the item into it.
    ok(get("/item/activity-logs/" + code, "viewer")).forEach(entry -> moves.add(entry.get("toStateCode").asText()
        + " by " + entry.get("actionBy").asText()));
    assertEquals(Arrays.asList("PENDING_FINANCE_APPROVAL by itemmaker@dortavik.com",
        "PENDING_PROCUREMENT_APPROVAL by finance@dortavik.com", "APPROVED by procurement@dortavik.com"), moves);

    String pending = ok(post("/item", "itemmaker", paper("A3"))).get("itemCode").asText();
    assertEquals("Pap002-2-1", pending);
    // The filter's count covers both Paper items; adding APPROVED narrows the first result to the
    // approved code.
    assertEquals(2, post("/item/filter?page=1&size=10", "viewer", json("{'itemNames': ['Paper']}"))
        .getBody().get("count").asInt());
    assertEquals(code, post("/item/filter?page=1&size=10", "viewer",
        json("{'itemNames': ['Paper'], 'statuses': ['APPROVED']}")).getBody().at("/response/0/itemCode").asText());
    // Only one of the two codes, the approved one and the pending one, comes back.
    assertEquals(1, ok(post("/item/get-by-code", "viewer", Arrays.asList(code, pending))).size());
    assertEquals(1, ok(get("/item?pattern=Pap&expenseType=Stationery", "viewer")).size());
    assertEquals(2, ok(get("/item?pattern=Pap", "viewer")).size());
    assertEquals(2, ok(get("/item/subcategory?pattern=Pap&expenseType=Stationery", "viewer")).get("Paper").size());
    ObjectNode approved = paper("A4").put("itemCode", code).put("taxRecoverable", true);
    // Validation passes for the approved item and fails for the pending one with the same details.
    assertTrue(ok(post("/item/validate", "viewer", Arrays.asList(approved))).asBoolean());
    assertEquals(false, ok(post("/item/validate", "viewer", Arrays.asList(paper("A4").put("itemCode", pending)
        .put("taxRecoverable", true)))).asBoolean());

    // Item makers may not delete. Finance may delete a pending item once, but may not delete an
    // approved one.
    assertEquals("Not authorized", refusal(get("/item/delete?code=" + pending, "itemmaker")));
    ok(get("/item/delete?code=" + pending, "finance"));
    assertEquals("Cannot delete deleted item", refusal(get("/item/delete?code=" + pending, "finance")));
    assertEquals("Not authorized", refusal(get("/item/delete?code=" + code, "finance")));
  }

  @Test
  public void creationRules() {
    // Traced from these cases: Ox with A4 and 80 GSM gets 001-1-1, A3 with 70 GSM gets 002-2-2,
    // and A4 with 70 GSM gets 003-1-2. The middle part numbers each new first subcategory and the
    // last part each new second subcategory, separately for each item name.
    assertEquals("Ox001-1-1", ok(post("/item", "itemmaker", item("Ox", "A4"))).get("itemCode").asText());
    assertEquals("Ox002-2-2", ok(post("/item", "itemmaker", item("Ox", "A3").put("subCategory2", "70 GSM")))
        .get("itemCode").asText());
    assertEquals("Ox003-1-2", ok(post("/item", "itemmaker", item("Ox", "A4").put("subCategory2", "70 GSM")))
        .get("itemCode").asText());
    // Creating an item again with the same name and both subcategories is refused.
    assertEquals("Item already created", refusal(post("/item", "itemmaker", item("Ox", "A3").put("subCategory2", "70 GSM"))));
    assertEquals("Invalid item code", refusal(get("/item/delete?code=Ox999-9-9", "finance")));
  }

  @Test
  public void downloadAsCsv() {
    String code = ok(post("/item", "itemmaker", item("Envelope", "Legal")
        .put("itemDescription", "Copier paper, \"white\""))).get("itemCode").asText();
    String csv = rest.exchange("/item/download", HttpMethod.POST, new HttpEntity<>(
        json("{'codes': ['" + code + "']}"), signIn("viewer")), String.class).getBody();
    String[] lines = csv.split("\n");
    assertEquals(Constants.ITEM_DOWNLOAD_HEADER, lines[0]);
    assertEquals(2, lines.length);
    // The description, which holds a comma and quotes, is wrapped in quotes with each inner quote
    // doubled; enum values appear in display form.
    assertEquals(code + ",Envelope,Goods,\"Copier paper, \"\"white\"\"\",Pending Finance Approval,,Legal,80 GSM,Opex,"
        + "Stationery,-,-,", lines[1]);
  }
}
