package com.dortavik.finance.service.security;

import com.dortavik.finance.dto.JWTAuthDetailsDTO;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;
import org.springframework.stereotype.Service;

/**
 * Stand-in for the maker's finance library: signs the claims of a JWTAuthDetailsDTO as a JWT
 * (HS256) with the given key.
 */
@Service
public class JsonWebTokenUtils {

  private final ObjectMapper objectMapper = new ObjectMapper();

  public String createJsonWebToken(JWTAuthDetailsDTO authDetails, String key) {
    try {
      return JwtHelper.encode(objectMapper.writeValueAsString(authDetails), new MacSigner(key))
          .getEncoded();
    } catch (JsonProcessingException e) {
      throw new IllegalStateException("could not write the token claims", e);
    }
  }
}
