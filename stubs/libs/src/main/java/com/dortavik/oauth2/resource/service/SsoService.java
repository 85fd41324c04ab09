package com.dortavik.oauth2.resource.service;

import com.dortavik.oauth2.resource.controller.Response;
import com.dortavik.oauth2.resource.model.LdapUser;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.client.ClientHttpResponse;
import org.springframework.security.oauth2.common.OAuth2AccessToken;
import org.springframework.stereotype.Service;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.DefaultResponseErrorHandler;
import org.springframework.web.client.RestTemplate;
import org.springframework.web.util.UriComponentsBuilder;

/**
 * Stand-in for the maker's OAuth2 library: signs a user in at the SSO server and searches its
 * users, answering the SSO server's own envelopes (a refusal comes back as FAILURE).
 */
@Service
public class SsoService {

  @Value("${sso.service.feign.url}")
  private String ssoUrl;

  private final RestTemplate restTemplate = new RestTemplate();

  public SsoService() {
    restTemplate.setErrorHandler(new DefaultResponseErrorHandler() {
      @Override
      public boolean hasError(ClientHttpResponse response) throws IOException {
        return response.getStatusCode().is5xxServerError();
      }
    });
  }

  public Response<String> getUserAccessToken(String username, String password) {
    MultiValueMap<String, String> form = new LinkedMultiValueMap<>();
    form.add("username", username);
    form.add("password", password);
    form.add("grant_type", "password");
    form.add("client_id", "sso");
    HttpHeaders headers = new HttpHeaders();
    headers.setContentType(MediaType.APPLICATION_FORM_URLENCODED);
    Response<OAuth2AccessToken> tokenResponse = restTemplate.exchange(ssoUrl + "/sso/token",
        HttpMethod.POST, new HttpEntity<>(form, headers),
        new ParameterizedTypeReference<Response<OAuth2AccessToken>>() { }).getBody();
    Response<String> response = new Response<>();
    response.setStatus(tokenResponse.getStatus());
    response.setErrorMessage(tokenResponse.getErrorMessage());
    if (tokenResponse.getResponse() != null) {
      response.setResponse(tokenResponse.getResponse().getValue());
    }
    return response;
  }

  public Response<List<LdapUser>> searchUsersByEmailMobileCodeContains(String pattern,
      String username, String password) {
    Response<String> token = getUserAccessToken(username, password);
    if (token.getResponse() == null) {
      Response<List<LdapUser>> refused = new Response<>();
      refused.setStatus(token.getStatus());
      refused.setErrorMessage(token.getErrorMessage());
      return refused;
    }
    HttpHeaders headers = new HttpHeaders();
    headers.setBearerAuth(token.getResponse());
    String url = UriComponentsBuilder.fromHttpUrl(ssoUrl + "/users/search")
        .queryParam("pattern", pattern).toUriString();
    return restTemplate.exchange(url, HttpMethod.GET, new HttpEntity<>(headers),
        new ParameterizedTypeReference<Response<List<LdapUser>>>() { }).getBody();
  }
}
