/*
 * Checks that only one user at a time may hold an edit session on a vendor, and that session-bound
 * endpoints refuse a request whose token, user or vendor code does not match. Other users are
 * refused until the holder clears or force-clears the session. Once a session exists, edits
 * through /vendor-session need its headers.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

public class VendorSessionTest extends ServiceTestBase {

  @Test
  public void oneEditorAtATime() {
    ok(post("/vendor-session/V-A20001", "creator", basicDetails("Session Traders", "SSNTR1234A")));
    openSession("V-A20001", "creator");

    // While the creator holds the session, the approver gets status 418 with both users' emails in
    // the body.
    ResponseEntity<JsonNode> taken = get("/session?vendor-code=V-A20001", "approver");
    assertEquals(418, taken.getStatusCodeValue());
    assertEquals("creator@dortavik.com", taken.getBody().at("/response/sessionUserEmail").asText());
    assertEquals("approver@dortavik.com", taken.getBody().at("/response/requestedUserEmail").asText());
    assertTrue(taken.getBody().get("errorMessage").asText().startsWith("Session already taken by creator@dortavik.com"));

    // Only the holder may force-clear; the approver gets the same taken-session message.
    assertTrue(refusal(call(HttpMethod.DELETE, "/session/force-clear?vendor-code=V-A20001",
        signIn("approver"), null)).startsWith("Session already taken by creator@dortavik.com"));
    ok(call(HttpMethod.DELETE, "/session/force-clear?vendor-code=V-A20001", signIn("creator"), null));
    // After the clear, the approver can open and release a session, and then the creator can open
    // one again.
    String approverSession = openSession("V-A20001", "approver");
    clearSession(approverSession, "approver");
    openSession("V-A20001", "creator");

    assertEquals("Vendor code does not exist", refusal(get("/session?vendor-code=V-Z99999", "creator")));
    // A viewer is refused with 403 rather than with a session message.
    assertEquals(403, get("/session?vendor-code=V-A20001", "viewer").getStatusCodeValue());
  }

  @Test
  public void sessionInterceptorRefusals() {
    ok(post("/vendor-session/V-A20002", "creator", basicDetails("Interceptor Traders", "NTRCP1234A")));
    String session = openSession("V-A20002", "creator");
    // A request without session headers is refused even when it comes from the holder.
    assertEquals("Invalid Session", refusal(get("/vendor-session/V-A20002/draft", "creator")));
    assertEquals("Invalid Session", refusal(call(HttpMethod.GET, "/vendor-session/V-A20002/draft",
        inSession("approver", session), null)));
    // The token is bound to its vendor code, so a different code in the path is refused.
    assertEquals("Invalid Session", refusal(call(HttpMethod.GET, "/vendor-session/V-a2002/draft",
        inSession("creator", session), null)));
    // Posting without the session now fails, although the same post created the vendor before the
    // session was opened.
    assertEquals("Invalid Session", refusal(post("/vendor-session/V-A20002", "creator",
        basicDetails("Interceptor Traders", "NTRCP1234A"))));
    assertEquals("V-A20002", ok(call(HttpMethod.GET, "/vendor-session/V-A20002/draft",
        inSession("creator", session), null)).get("code").asText());
  }
}
