/*
 * Checks the profile the service builds from a user's token, and the staff searches by email
 * pattern.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class UserProfileControllerTest extends ServiceTestBase {

  @Test
  public void userContextNeedsAToken() {
    // The body is read directly, without ok(), so a failed call shows up as a missing field.
    JsonNode user = get("/user", "creator").getBody().get("response");
    assertEquals("creator@dortavik.com", user.get("username").asText());
    assertEquals("creator@dortavik.com", user.get("email").asText());
    assertEquals("Chitra", user.get("firstName").asText());
    assertEquals("Creator", user.get("lastName").asText());
    assertEquals("9810000001", user.get("contactNumber").asText());
    assertEquals(true, JSON.convertValue(user.get("accessRoleSet"), List.class).contains("ROLE_VENDOR_CREATE"));

    // Without a bearer token the same request gets 401.
    assertEquals(401, call(HttpMethod.GET, "/user", new HttpHeaders(), null).getStatusCodeValue());
  }

  @Test
  public void staffSearchByEmailPattern() {
    // Matching ignores case: "DORTAVIK" finds the lowercase emails. values() sorts, so the
    // expected lists are in alphabetical order.
    assertEquals(Arrays.asList("approver@dortavik.com", "creator@dortavik.com"),
        values(get("/dortavik-users?pattern=DORTAVIK", "viewer").getBody().get("response"), "email"));
    assertEquals(Arrays.asList("creator@dortavik.com"),
        values(get("/dortavik-users?pattern=creator", "viewer").getBody().get("response"), "email"));
    assertEquals(Arrays.asList("finance@dortavik.com", "viewer@dortavik.com"),
        values(get("/dortavik-finance-users?pattern=dortavik", "viewer").getBody().get("response"), "email"));
    JsonNode finance = get("/dortavik-finance-users?pattern=FINANCE@", "viewer").getBody();
    assertEquals(Arrays.asList("finance@dortavik.com"), values(finance.get("response"), "email"));
    assertEquals("Farah Finance", finance.at("/response/0/name").asText());
    assertEquals("9810000004", finance.at("/response/0/contactNumber").asText());

    // A pattern shorter than 3 characters is refused with 400 before any search.
    ResponseEntity<JsonNode> tooShort = get("/dortavik-finance-users?pattern=ab", "viewer");
    assertEquals(400, tooShort.getStatusCodeValue());
    assertEquals("Please enter 3 or more characters", tooShort.getBody().get("errorMessage").asText());
  }
}
