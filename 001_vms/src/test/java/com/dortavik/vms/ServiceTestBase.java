package com.dortavik.vms;

import com.dortavik.oauth2.resource.config.OAuth2ResourceConfig;
import com.dortavik.stubs.servers.StubServers;
import com.dortavik.vms.app.VMSServiceInitializer;
import com.dortavik.vms.config.PropertySourceConfig;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the service as VMSServiceInitializer starts it, on a random port against the stand-in
 * servers (started once in this JVM) and the database vms_test; requests go over HTTP with the
 * token of a stand-in user, as a client's would.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(
    classes = {VMSServiceInitializer.class, OAuth2ResourceConfig.class, PropertySourceConfig.class},
    webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
    properties = "spring.datasource.url=jdbc:mariadb://127.0.0.1:3306/vms_test?createDatabaseIfNotExist=true")
public abstract class ServiceTestBase {

  static {
    StubServers.start();
  }

  @Autowired
  protected TestRestTemplate rest;

  /** Headers with the SSO stand-in's token of the user, e.g. "creator" for creator@dortavik.com. */
  protected static HttpHeaders signIn(String user) {
    MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
    form.add("username", user + "@dortavik.com");
    form.add("password", user + "-pass");
    form.add("grant_type", "password");
    form.add("client_id", "vms");
    JsonNode token = new RestTemplate()
        .postForObject("http://localhost:8091/sso/token", form, JsonNode.class);
    HttpHeaders headers = new HttpHeaders();
    headers.setBearerAuth(token.at("/response/access_token").asText());
    return headers;
  }

  protected ResponseEntity<JsonNode> call(HttpMethod method, String path, HttpHeaders headers,
      Object body) {
    return rest.exchange(path, method, new HttpEntity<>(body, headers), JsonNode.class);
  }

  protected ResponseEntity<JsonNode> get(String path, String user) {
    return call(HttpMethod.GET, path, signIn(user), null);
  }
}
