/*
 * Creates TDS codes as the finance user through form-encoded posts and checks the percentages in
 * the list. It then checks that a site onboarded with code 194I reads back that code and its rate.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

public class TdsTaxCodeTest extends ServiceTestBase {

  @Test
  public void createListAndReadBackOnASite() {
    HttpHeaders form = signIn("finance");
    form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
    assertEquals("194C", ok(call(HttpMethod.POST, "/tds-code/create", form, "code=194C&percentage=1.5"))
        .get("code").asText());
    ok(call(HttpMethod.POST, "/tds-code/create", form, "code=194J&percentage=10"));
    // The list is keyed by code because it also holds codes made elsewhere, such as 194I from
    // onboard.
    Map<String, Double> codes = new HashMap<>();
    for (JsonNode code : ok(get("/tds-code/", "viewer"))) {
      codes.put(code.get("code").asText(), code.get("percentage").asDouble());
    }
    assertEquals(1.5, codes.get("194C"), 0);
    assertEquals(10, codes.get("194J"), 0);

    onboard("V-B20001", "Taxed Traders", "TXDTR1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    JsonNode taxDetails = ok(get("/site?siteCode=V-B20001-S-0601", "viewer")).at("/siteExpenseDTOs/0/taxDetails");
    assertEquals("194I", taxDetails.at("/tdsTaxCode/code").asText());
    // 194I is created with percentage 10 by the first onboard in this JVM.
    assertEquals(10, taxDetails.at("/tdsTaxCode/percentage").asInt());
  }
}
