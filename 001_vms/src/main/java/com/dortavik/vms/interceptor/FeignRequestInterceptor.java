package com.dortavik.vms.interceptor;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.dto.JWTAuthDetailsDTO;
import com.dortavik.finance.service.security.JsonWebTokenUtils;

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
    // An Authorization header already set by the caller is kept; only otherwise is a JWT built
    // from the current user context.
    if (!requestTemplate.headers().containsKey("Authorization")) {
      JWTAuthDetailsDTO jwtAuthDetailsDTO = new JWTAuthDetailsDTO(UserContext.current());
      requestTemplate.header("Authorization",
          tokenService.createJsonWebToken(jwtAuthDetailsDTO, interServiceCommunicationKey));
    }
  }
}
