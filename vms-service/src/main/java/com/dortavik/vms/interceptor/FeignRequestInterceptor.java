/*
 * Adds an Authorization header to outgoing Feign calls. The header is a JSON web token built from
 * the current UserContext and signed with the inter-service key, so downstream services see the
 * same caller as this request.
 */
package com.dortavik.vms.interceptor;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.JWTAuthDetailsDTO;
import com.dortavik.finance.service.security.JsonWebTokenUtils;
import com.dortavik.vms.utils.Constants;

import feign.RequestInterceptor;
import feign.RequestTemplate;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

@Service
public class FeignRequestInterceptor implements RequestInterceptor {

  @Autowired
  private JsonWebTokenUtils tokenService;

  @Value("${inter.service.communication.key}")
  private String interServiceCommunicationKey;

  @Override
  public void apply(RequestTemplate requestTemplate) {
    // A header the caller already set is kept as is. Only requests without one get the generated
    // token.
    if (!requestTemplate.headers().containsKey(Constants.AUTHORIZATION_KEY)) {
      JWTAuthDetailsDTO jwtAuthDetailsDTO = new JWTAuthDetailsDTO(UserContext.current());
      requestTemplate.header(Constants.AUTHORIZATION_KEY,
          tokenService.createJsonWebToken(jwtAuthDetailsDTO, interServiceCommunicationKey));
    }
  }
}
