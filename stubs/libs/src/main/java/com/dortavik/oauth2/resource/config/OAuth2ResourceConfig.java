package com.dortavik.oauth2.resource.config;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Configuration;
import org.springframework.security.config.annotation.method.configuration.EnableGlobalMethodSecurity;
import org.springframework.security.oauth2.config.annotation.web.configuration.EnableResourceServer;
import org.springframework.security.oauth2.config.annotation.web.configuration.ResourceServerConfigurerAdapter;
import org.springframework.security.oauth2.config.annotation.web.configurers.ResourceServerSecurityConfigurer;
import org.springframework.security.oauth2.provider.OAuth2Authentication;
import org.springframework.security.oauth2.provider.token.DefaultAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.DefaultTokenServices;
import org.springframework.security.oauth2.provider.token.store.JwtAccessTokenConverter;
import org.springframework.security.oauth2.provider.token.store.JwtTokenStore;

/**
 * Stand-in for the maker's sign-in library: every request needs "Authorization: Bearer" with a
 * token of the SSO stand-in, checked with the shared key (sso.token.key); else 401. The user's
 * roles become the authorities, and the email, mobile and name claims the OAuth2 request
 * parameters. Also turns on @PreAuthorize.
 */
@Configuration
@EnableResourceServer
@EnableGlobalMethodSecurity(prePostEnabled = true)
public class OAuth2ResourceConfig extends ResourceServerConfigurerAdapter {

  private static final String[] USER_CLAIMS = {"email", "mobile", "first_name", "last_name"};

  @Value("${sso.token.key}")
  private String tokenKey;

  @Override
  public void configure(ResourceServerSecurityConfigurer resources) throws Exception {
    JwtAccessTokenConverter tokenConverter = new JwtAccessTokenConverter();
    tokenConverter.setSigningKey(tokenKey);
    tokenConverter.setAccessTokenConverter(new UserClaimsTokenConverter());
    tokenConverter.afterPropertiesSet();
    DefaultTokenServices tokenServices = new DefaultTokenServices();
    tokenServices.setTokenStore(new JwtTokenStore(tokenConverter));
    resources.tokenServices(tokenServices);
  }

  private static class UserClaimsTokenConverter extends DefaultAccessTokenConverter {

    @Override
    public OAuth2Authentication extractAuthentication(Map<String, ?> claims) {
      OAuth2Authentication authentication = super.extractAuthentication(claims);
      Map<String, String> parameters =
          new HashMap<>(authentication.getOAuth2Request().getRequestParameters());
      for (String claim : USER_CLAIMS) {
        if (claims.get(claim) != null) {
          parameters.put(claim, claims.get(claim).toString());
        }
      }
      return new OAuth2Authentication(
          authentication.getOAuth2Request().createOAuth2Request(parameters),
          authentication.getUserAuthentication());
    }
  }
}
