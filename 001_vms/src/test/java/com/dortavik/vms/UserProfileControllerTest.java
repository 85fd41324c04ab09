package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class UserProfileControllerTest extends ServiceTestBase {

  @Test
  public void userContextNeedsAToken() {
    JsonNode user = get("/user", "creator").getBody().get("response");
    assertEquals("creator@dortavik.com", user.get("username").asText());
    assertEquals("creator@dortavik.com", user.get("email").asText());
    assertEquals("Chitra", user.get("firstName").asText());
    assertEquals("Creator", user.get("lastName").asText());
    assertEquals("9810000001", user.get("contactNumber").asText());
    assertEquals(true, emails(user.get("accessRoleSet")).contains("ROLE_VENDOR_CREATE"));

    assertEquals(401, call(HttpMethod.GET, "/user", new HttpHeaders(), null).getStatusCodeValue());
  }

  @Test
  public void staffSearchByEmailPattern() {
    assertEquals(list("approver@dortavik.com", "creator@dortavik.com"),
        emails(get("/dortavik-users?pattern=DORTAVIK", "viewer").getBody().get("response")));
    assertEquals(list("creator@dortavik.com"),
        emails(get("/dortavik-users?pattern=creator", "viewer").getBody().get("response")));
    assertEquals(list("finance@dortavik.com", "viewer@dortavik.com"),
        emails(get("/dortavik-finance-users?pattern=dortavik", "viewer").getBody().get("response")));
    JsonNode finance = get("/dortavik-finance-users?pattern=FINANCE@", "viewer").getBody();
    assertEquals(list("finance@dortavik.com"), emails(finance.get("response")));
    assertEquals("Farah Finance", finance.at("/response/0/name").asText());
    assertEquals("9810000004", finance.at("/response/0/contactNumber").asText());

    ResponseEntity<JsonNode> tooShort = get("/dortavik-finance-users?pattern=ab", "viewer");
    assertEquals(500, tooShort.getStatusCodeValue());
    assertEquals("Please enter 3 or more characters", tooShort.getBody().get("message").asText());
  }

  private static List<String> emails(JsonNode nodes) {
    List<String> values = new ArrayList<>();
    nodes.forEach(node -> values.add(node.has("email") ? node.get("email").asText() : node.asText()));
    values.sort(null);
    return values;
  }

  private static List<String> list(String... values) {
    return java.util.Arrays.asList(values);
  }
}
