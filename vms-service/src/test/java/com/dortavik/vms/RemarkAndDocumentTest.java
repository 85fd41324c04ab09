/*
 * Drives the remark and document endpoints over HTTP as signed-in users. It covers remarks with
 * and without an attachment, paging and deleting remarks, and uploading, downloading and deleting
 * a draft document. It also reads an active vendor's PAN card and follows a remark's status and
 * version across merges. Each test onboards vendors under its own codes through the base class.
 * The documents test moves a stored file on disk, under the configured folder, and moves it back
 * after its check.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpMethod;

public class RemarkAndDocumentTest extends ServiceTestBase {

  /**
   * Local folder the service stores files under; the PAN card's stored file is found at
   * finance/vms/<hash> below it.
   */
  @Value("${finance.s3.folder}")
  private String s3Folder;

  @Test
  public void remarksWithAFile() throws IOException {
    // Any bytes do here, since the download below must give them back byte for byte.
    byte[] file = {37, 80, 68, 70, 0, -1, 10, 13};
    // The attachment part is named invoice.pdf by remark(), and the answer carries a fileHash that
    // the download further down uses.
    JsonNode withFile = remark("V-B10001", "Invoice copy attached", file).getBody().get("response");
    assertEquals("invoice.pdf", withFile.get("originalFileName").asText());
    JsonNode plain = remark("V-B10001", "Please recheck the GSTIN", null).getBody().get("response");
    // A form without the remark text is refused; the message is read from errorMessage directly
    // instead of through refusal().
    assertEquals("Remark can't be empty", remark("V-B10001", null, null).getBody().get("errorMessage").asText());

    // Pages start at 1 here, and page 0 is refused further down. The plain remark, written second,
    // is at index 0 and the attachment remark at index 1, so the list runs newest first.
    JsonNode listed = ok(get("/remarks/VENDOR/V-B10001/1?size=10", "viewer"));
    assertEquals(2, listed.size());
    assertEquals("Please recheck the GSTIN", listed.at("/0/remark").asText());
    assertEquals("creator@dortavik.com", listed.at("/1/username").asText());
    assertArrayEquals(file, ok(get("/remarks/download?file-hash=" + withFile.get("fileHash").asText(), "viewer"))
        .binaryValue());

    // Deletion goes through PUT and answers true; afterwards the list holds only the remark with
    // the attachment.
    assertTrue(ok(call(HttpMethod.PUT, "/remarks/delete/" + plain.get("id").asLong(), signIn("creator"), null))
        .asBoolean());
    assertEquals(1, ok(get("/remarks/VENDOR/V-B10001/1?size=10", "viewer")).size());
    assertEquals("Supply all parameters", refusal(get("/remarks/VENDOR/V-B10001/0?size=10", "viewer")));
  }

  @Test
  public void documents() throws IOException {
    JsonNode draft = upload("lease.pdf", "lease deed".getBytes());
    // A freshly uploaded draft file comes back with status ORPHAN.
    assertEquals("ORPHAN", draft.get("status").asText());
    String hash = draft.get("fileHash").asText();
    // The download names the status the file is stored under; DRAFTED finds a draft upload.
    assertArrayEquals("lease deed".getBytes(), ok(get("/documents/download?status=DRAFTED&file-hash=" + hash,
        "viewer")).binaryValue());
    assertTrue(ok(call(HttpMethod.DELETE, "/documents/delete?file-hash=" + hash, signIn("creator"), null)).asBoolean());
    // A deleted hash and a hash never stored are refused with the same not-found message naming
    // the hash.
    assertEquals("File not found in specified path: " + hash,
        refusal(get("/documents/download?status=DRAFTED&file-hash=" + hash, "viewer")));
    assertEquals("File not found in specified path: unknown-hash",
        refusal(get("/documents/download?status=DRAFTED&file-hash=unknown-hash", "viewer")));

    // onboard uploads a PAN card whose content is "PAN " plus the PAN and merges the vendor, so
    // that file then belongs to the ACTIVE vendor.
    onboard("V-B10002", "Document Holder", "DCMNT1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    long vendorId = ok(get("/vendor?vendorCode=V-B10002", "viewer")).at("/vendorBasicDetails/id").asLong();
    String activeHash = ok(get("/vendor/" + vendorId + "?status=ACTIVE", "viewer")).at("/panCards/0/fileHash").asText();
    assertArrayEquals("PAN DCMNT1234A".getBytes(), ok(get("/documents/download?status=ACTIVE&file-hash="
        + activeHash, "viewer")).binaryValue());
    // The same active hash asked for under DRAFTED is not found, because the status decides where
    // the file is looked up.
    assertEquals("File not found in specified path: " + activeHash,
        refusal(get("/documents/download?status=DRAFTED&file-hash=" + activeHash, "viewer")));

    Path panCard = Paths.get(s3Folder, "finance", "vms", activeHash);
    // With the stored file renamed, opening a new draft of the vendor fails while copying that
    // document into the draft.
    Path away = Files.move(panCard, panCard.resolveSibling(activeHash + ".away"));
    assertEquals("Could not copy document " + activeHash + " to the draft", refusal(call(HttpMethod.GET,
        "/vendor-session/V-B10002/draft", inSession("creator", openSession("V-B10002", "creator")), null)));
    Files.move(away, panCard);
  }

  @Test
  public void draftRemarksMoveToTheActiveVendorOnMerge() {
    onboard("V-B10003", "Remarked Goods", "RMRKG1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "OFFICE_RENT");
    remark("V-B10003", "Checked the GSTIN", null);
    renameAndMerge("V-B10003", "Remarked Goods Limited");
    // After each merge the remark is listed once as ACTIVE, and its version rises by one: 1 after
    // the first rename and 2 after the second.
    assertEquals(Arrays.asList("ACTIVE 1 Checked the GSTIN"), remarks("V-B10003"));
    renameAndMerge("V-B10003", "Remarked Goods Private Limited");
    assertEquals(Arrays.asList("ACTIVE 2 Checked the GSTIN"), remarks("V-B10003"));
  }

  /**
   * Turns each remark on page 1 (size 10) into "status version text", keeping the list order, so a
   * whole list is checked with one equals.
   */
  private List<String> remarks(String vendorCode) {
    List<String> remarks = new ArrayList<>();
    ok(get("/remarks/VENDOR/" + vendorCode + "/1?size=10", "viewer")).forEach(remark -> remarks.add(
        remark.get("status").asText() + " " + remark.get("version").asText() + " " + remark.get("remark").asText()));
    return remarks;
  }
}
