package com.dortavik.vms;

import com.dortavik.oauth2.resource.config.OAuth2ResourceConfig;
import com.dortavik.stubs.servers.StubServers;
import com.dortavik.vms.app.VMSServiceInitializer;
import com.dortavik.vms.config.PropertySourceConfig;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.function.Predicate;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the service as VMSServiceInitializer starts it, on a random port against the stand-in
 * servers (started once in this JVM) and a new database vms_test; requests go over HTTP with the
 * token of a stand-in user, as a client's would. Also onboards vendors the way a user does.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(
    classes = {VMSServiceInitializer.class, OAuth2ResourceConfig.class, PropertySourceConfig.class},
    webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/vms_test?createDatabaseIfNotExist=true")
public abstract class ServiceTestBase {

  // One mapper for all tests; json and convertValue both use it.
  protected static final ObjectMapper JSON = new ObjectMapper();

  // Static like the database, which lives for the whole JVM, so the TDS code is created once, by
  // the first onboard.
  private static boolean tdsCodeCreated;

  static {
    // Runs once per JVM, before any Spring context starts. Dropping vms_test makes each run start
    // empty; createDatabaseIfNotExist in the datasource URL then recreates it.
    try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "")) {
      connection.createStatement().execute("DROP DATABASE IF EXISTS vms_test");
    } catch (SQLException e) {
      // A failed drop stops the class from loading, so no test runs on old data.
      throw new IllegalStateException(e);
    }
    // Started after the drop, and once for all test classes.
    StubServers.start();
  }

  @Autowired
  protected TestRestTemplate rest;

  /** Headers with the SSO stand-in's token of the user, e.g. "creator" for creator@dortavik.com. */
  protected static HttpHeaders signIn(String user) {
    // A new password-grant token on every call, so each get and post signs in again.
    MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
    form.add("username", user + "@dortavik.com");
    form.add("password", user + "-pass");
    form.add("grant_type", "password");
    form.add("client_id", "vms");
    // A plain RestTemplate, because this method is static and the token endpoint is on port 8091,
    // not the service's random port.
    JsonNode token = new RestTemplate()
        .postForObject("http://localhost:8091/sso/token", form, JsonNode.class);
    HttpHeaders headers = new HttpHeaders();
    // The token sits under "response" in the answer.
    headers.setBearerAuth(token.at("/response/access_token").asText());
    return headers;
  }

  /** The user's headers with the vendor editing session's token. */
  protected static HttpHeaders inSession(String user, String sessionId) {
    HttpHeaders headers = signIn(user);
    headers.set("X-Session-Token", sessionId);
    return headers;
  }

  protected ResponseEntity<JsonNode> call(HttpMethod method, String path, HttpHeaders headers,
      Object body) {
    // TestRestTemplate does not throw on error statuses, so callers pass the answer to ok or
    // refusal.
    return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class);
  }

  protected ResponseEntity<JsonNode> get(String path, String user) {
    return call(HttpMethod.GET, path, signIn(user), null);
  }

  protected ResponseEntity<JsonNode> post(String path, String user, Object body) {
    return call(HttpMethod.POST, path, signIn(user), body);
  }

  /** The answer's payload, failing with the service's message when it is not a success. */
  protected static JsonNode ok(ResponseEntity<JsonNode> response) {
    if (!response.getStatusCode().is2xxSuccessful()) {
      throw new AssertionError(response.getStatusCode() + " " + response.getBody());
    }
    // A 2xx answer without a "response" field yields null here.
    return response.getBody().get("response");
  }

  /** The message the service answers a refused request with. */
  protected static String refusal(ResponseEntity<JsonNode> response) {
    if (response.getStatusCode().is2xxSuccessful()) {
      throw new AssertionError("not refused: " + response.getBody());
    }
    JsonNode body = response.getBody();
    // Refusals carry their text under either "message" or "errorMessage", depending on where they
    // arise.
    return body.has("message") ? body.get("message").asText() : body.get("errorMessage").asText();
  }

  /** The field of each element of a JSON array, sorted. */
  protected static List<String> values(JsonNode nodes, String field) {
    List<String> values = new ArrayList<>();
    nodes.forEach(node -> values.add(node.get(field).asText()));
    // Sorted so assertions don't depend on the order the service answers in.
    Collections.sort(values);
    return values;
  }

  protected static JsonNode json(String text) {
    try {
      // Every single quote becomes a double quote, so no text passed here can hold an apostrophe.
      return JSON.readTree(text.replace('\'', '"'));
    } catch (java.io.IOException e) {
      throw new IllegalArgumentException(text, e);
    }
  }

  /** Uploads a file to the draft documents, as the creator; answers its metadata. */
  protected JsonNode upload(String fileName, byte[] content) {
    MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
    // ByteArrayResource has no filename by default. Without one, the part is sent as a plain field
    // rather than a file.
    form.add("document-list", new ByteArrayResource(content) {
      @Override
      public String getFilename() {
        return fileName;
      }
    });
    HttpHeaders headers = signIn("creator");
    headers.setContentType(MediaType.MULTIPART_FORM_DATA);
    // The upload answers a list; one file was sent, so this takes its first element.
    return ok(call(HttpMethod.POST, "/documents/upload/draft", headers, form)).get(0);
  }

  /** Writes a remark on the vendor as the creator, with the text and the attachment when given. */
  protected ResponseEntity<JsonNode> remark(String vendorCode, String text, byte[] attachment) {
    MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
    form.add("entityName", "VENDOR");
    form.add("entityIdentifier", vendorCode);
    // Left out rather than sent empty when null.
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
    return call(HttpMethod.POST, "/remarks/create", headers, form);
  }

  protected String openSession(String vendorCode, String user) {
    return ok(get("/session?vendor-code=" + vendorCode, user)).asText();
  }

  protected void clearSession(String sessionId, String user) {
    ok(call(HttpMethod.DELETE, "/session/clear?session-id=" + sessionId, signIn(user), null));
  }

  /** Basic details of a FIRM in Haryana (pincode 122003) with a PAN and its PAN card. */
  protected JsonNode basicDetails(String name, String pan) {
    // The PAN card's content is "PAN " plus the PAN, which document tests read back.
    long panCard = upload("pan.pdf", ("PAN " + pan).getBytes()).get("id").asLong();
    return json("{'name': '" + name + "', 'legalEntityName': '" + name + " Pvt Ltd', "
        + "'organisationType': 'FIRM', 'kyc': '" + pan + "', 'kycDocumentType': 'PAN', "
        + "'panCards': [{'id': " + panCard + "}], 'gstApplicable': true, "
        + "'billing': {'addressLine1': '12 Sector 44', 'city': 'Gurugram', 'state': 'IN-HR', 'pincode': '122003'}, "
        + "'mailing': {'addressLine1': '12 Sector 44', 'city': 'Gurugram', 'state': 'IN-HR', 'pincode': '122003', "
        + "'attention': 'Accounts', 'contact': '9876543210'}, 'businessClassificationDTO': {}}");
  }

  /**
   * Onboards a vendor as users do: a draft by the creator with its contact, an EFT payment and one
   * site (GSTIN in the state of the pincode) with the given expense types (FUEL with a card), sent
   * for approval, then merged by the approver. Answers the draft's id; the vendor is then ACTIVE.
   */
  protected long onboard(String code, String name, String pan, String siteGstin, String state,
      String pincode, String... expenseTypes) {
    // Site tax details refer to TDS code 194I, so it must exist before the first site is saved.
    if (!tdsCodeCreated) {
      HttpHeaders form = signIn("creator");
      form.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
      ok(call(HttpMethod.POST, "/tds-code/create", form, "code=194I&percentage=10"));
      tdsCodeCreated = true;
    }
    ObjectNode details = (ObjectNode) basicDetails(name, pan);
    // The code without its "V-" prefix: "V-A50001" gives "A50001".
    details.put("displayCode", code.substring(2));
    long vendorId = ok(post("/vendor-session/" + code, "creator", details)).get("id").asLong();
    String session = openSession(code, "creator");
    HttpHeaders creator = inSession("creator", session);
    String path = "/vendor-session/" + code;
    ok(call(HttpMethod.POST, path + "/spoc", creator, json("{'spocs': [{'name': 'Arjun Approver', "
        + "'email': 'approver@dortavik.com', 'phoneNumber': '9810000002', 'expenseType': 'OFFICE_RENT', "
        + "'spocType': 'DORTAVIK_OPERATIONS', 'level': 1}]}")));
    long cheque = upload("cheque.pdf", "cancelled cheque".getBytes()).get("id").asLong();
    // The account number is "00123456" plus the code after its first three characters, so it is
    // unique per vendor: "V-A50001" gives "0012345650001".
    String payment = ok(call(HttpMethod.POST, path + "/payment", creator, json("{'paymentDetails': [{"
        + "'paymentMethod': 'EFT', 'accountName': '" + name + "', 'accountNumber': '00123456" + code.substring(3) + "', "
        + "'accountType': 'CURRENT', 'bankIFSC': 'HDFC0001234', 'bankName': 'HDFC Bank', "
        + "'defaultPayment': true, 'cancelledCheques': [{'id': " + cheque + "}]}]}")))
        .get(0).get("paymentIdentifier").asText();
    ok(call(HttpMethod.POST, path + "/site", creator, json("{'sites': ["
        + site(code, name, siteGstin, state, pincode, payment, expenseTypes) + "]}")));
    // vendorId is the draft's id. After the merge, the vendor is ACTIVE.
    approve(code, vendorId, session);
    return vendorId;
  }

  /**
   * A site of the vendor (GSTIN in the state of the pincode) with the given expense types paid to
   * the payment (FUEL with a card), as JSON text.
   */
  protected static String site(String code, String name, String gstin, String state, String pincode,
      String payment, String... expenseTypes) {
    StringBuilder expenses = new StringBuilder();
    for (String expenseType : expenseTypes) {
      // Entries are comma-separated, and only FUEL gets a card, numbered "FUELCARD" plus the code
      // without "V-" plus "01", e.g. "FUELCARDA4000101". The contact's e-mail domain is the
      // lower-cased code plus ".example".
      expenses.append(expenses.length() == 0 ? "" : ", ").append("{'expenseType': '").append(expenseType)
          .append("FUEL".equals(expenseType) ? "', 'expenseAttributes': {'type': 'fuelAttributes', "
              + "'cardDetails': [{'number': 'FUELCARD" + code.substring(2) + "01', 'monthlyLimit': 50000}]}" : "'")
          .append(", 'taxDetails': {'tdsTaxCode': {'code': '194I'}, 'paymentDetail': {'paymentIdentifier': '")
          .append(payment).append("'}}, 'siteSpocs': [{'name': 'Ravi Kumar', 'email': 'ravi@")
          .append(code.toLowerCase()).append(".example', 'phoneNumber': '9812345678', 'spocType': 'VENDOR_POC', ")
          .append("'expenseType': '").append(expenseType).append("'}]}");
    }
    // The site name is the vendor name plus " Site".
    return "{'name': '" + name + " Site', "
        + "'gstin': '" + gstin + "', 'billing': {'addressLine1': '7 Main Road', 'city': 'Main City', "
        + "'state': '" + state + "', 'pincode': '" + pincode + "'}, 'mailing': {'addressLine1': '7 Main Road', "
        + "'city': 'Main City', 'state': '" + state + "', 'pincode': '" + pincode + "', 'attention': 'Accounts', 'contact': '9876543210'}, "
        + "'siteExpenseDTOs': [" + expenses + "]}";
  }

  /** Sends the draft for approval in the creator's session, which it clears, and the approver merges it. */
  protected void approve(String code, long draftId, String creatorSession) {
    // The creator's session is cleared before the approver opens one on the same vendor.
    ok(changeStatus(code, draftId, "PENDING_FOR_APPROVAL", inSession("creator", creatorSession)));
    clearSession(creatorSession, "creator");
    String approverSession = openSession(code, "approver");
    ok(changeStatus(code, draftId, "MERGED", inSession("approver", approverSession)));
    clearSession(approverSession, "approver");
  }

  /**
   * Opens a new draft of the active vendor in the creator's session, with the legal name if one is
   * given; answers the draft.
   */
  protected ObjectNode newDraft(String code, String creatorSession, String legalName) {
    HttpHeaders creator = inSession("creator", creatorSession);
    ObjectNode draft = (ObjectNode) ok(call(HttpMethod.GET, "/vendor-session/" + code + "/draft", creator, null));
    if (legalName != null) {
      // Sends an empty businessClassificationDTO, as basicDetails does.
      draft.put("legalEntityName", legalName).putObject("businessClassificationDTO");
      ok(call(HttpMethod.POST, "/vendor-session/" + code, creator, draft));
    }
    return draft;
  }

  /** Opens a new draft of the active vendor with the legal name, and has it merged; answers its id. */
  protected long renameAndMerge(String code, String legalName) {
    String session = openSession(code, "creator");
    long draftId = newDraft(code, session, legalName).get("id").asLong();
    approve(code, draftId, session);
    return draftId;
  }

  /** Whether a record the predicate matches is on the Kafka topic within 20 seconds. */
  protected static boolean published(String topic, Predicate<ConsumerRecord<String, String>> match) {
    Properties properties = new Properties();
    properties.put("bootstrap.servers", "localhost:9092");
    // A new group each call, with earliest reset, reads the topic from its start, so records sent
    // before this call also match.
    properties.put("group.id", "test-" + UUID.randomUUID());
    properties.put("auto.offset.reset", "earliest");
    try (KafkaConsumer<String, String> consumer =
        new KafkaConsumer<>(properties, new StringDeserializer(), new StringDeserializer())) {
      consumer.subscribe(Collections.singletonList(topic));
      // A 20-second deadline; the last poll may run up to a second past it.
      long end = System.currentTimeMillis() + 20000;
      while (System.currentTimeMillis() < end) {
        for (ConsumerRecord<String, String> record : consumer.poll(Duration.ofSeconds(1))) {
          if (match.test(record)) {
            return true;
          }
        }
      }
    }
    return false;
  }

  protected ResponseEntity<JsonNode> changeStatus(String code, long vendorId, String status,
      HttpHeaders headers) {
    // In approve, vendorId takes the draft's id.
    return call(HttpMethod.POST, "/vendor-session/" + code + "/change-status?vendor-id=" + vendorId
        + "&status=" + status, headers, null);
  }
}
