package com.dortavik.vms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import org.junit.Test;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;

public class RemarkAndDocumentTest extends ServiceTestBase {

  private JsonNode remark(String text, byte[] attachment) {
    MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
    form.add("entityName", "VENDOR");
    form.add("entityIdentifier", "V-B10001");
    if (text != null) {
      form.add("remark", text);
    }
    if (attachment != null) {
      form.add("attachment", new ByteArrayResource(attachment) {
        @Override
        public String getFilename() {
          return "invoice.pdf";
        }
      });
    }
    HttpHeaders headers = signIn("creator");
    headers.setContentType(MediaType.MULTIPART_FORM_DATA);
    return call(HttpMethod.POST, "/remarks/create", headers, form).getBody();
  }

  @Test
  public void remarksWithAFile() throws IOException {
    byte[] file = {37, 80, 68, 70, 0, -1, 10, 13};
    JsonNode withFile = remark("Invoice copy attached", file).get("response");
    assertEquals("invoice.pdf", withFile.get("originalFileName").asText());
    JsonNode plain = remark("Please recheck the GSTIN", null).get("response");
    assertEquals("Remark can't be empty", remark(null, null).get("errorMessage").asText());

    JsonNode listed = ok(get("/remarks/VENDOR/V-B10001/1?size=10", "viewer"));
    assertEquals(2, listed.size());
    assertEquals("Please recheck the GSTIN", listed.at("/0/remark").asText());
    assertEquals("creator@dortavik.com", listed.at("/1/username").asText());
    assertArrayEquals(file, ok(get("/remarks/download?file-hash=" + withFile.get("fileHash").asText(), "viewer"))
        .binaryValue());

    assertTrue(ok(call(HttpMethod.PUT, "/remarks/delete/" + plain.get("id").asLong(), signIn("creator"), null))
        .asBoolean());
    assertEquals(1, ok(get("/remarks/VENDOR/V-B10001/1?size=10", "viewer")).size());
    assertEquals("Supply all parameters", refusal(get("/remarks/VENDOR/V-B10001/0?size=10", "viewer")));
  }

  @Test
  public void documents() throws IOException {
    JsonNode draft = upload("lease.pdf", "lease deed".getBytes());
    assertEquals("ORPHAN", draft.get("status").asText());
    String hash = draft.get("fileHash").asText();
    assertArrayEquals("lease deed".getBytes(), ok(get("/documents/download?status=DRAFTED&file-hash=" + hash,
        "viewer")).binaryValue());
    assertTrue(ok(call(HttpMethod.DELETE, "/documents/delete?file-hash=" + hash, signIn("creator"), null)).asBoolean());
    assertEquals("File not found in specified path: " + hash,
        refusal(get("/documents/download?status=DRAFTED&file-hash=" + hash, "viewer")));
    assertEquals("File not found in specified path: unknown-hash",
        refusal(get("/documents/download?status=DRAFTED&file-hash=unknown-hash", "viewer")));

    onboard("V-B10002", "Document Holder", "DCMNT1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    long vendorId = ok(get("/vendor?vendorCode=V-B10002", "viewer")).at("/vendorBasicDetails/id").asLong();
    String activeHash = ok(get("/vendor/" + vendorId + "?status=ACTIVE", "viewer")).at("/panCards/0/fileHash").asText();
    assertArrayEquals("PAN DCMNT1234A".getBytes(), ok(get("/documents/download?status=ACTIVE&file-hash="
        + activeHash, "viewer")).binaryValue());
    assertEquals("File not found in specified path: " + activeHash,
        refusal(get("/documents/download?status=DRAFTED&file-hash=" + activeHash, "viewer")));
  }
}
