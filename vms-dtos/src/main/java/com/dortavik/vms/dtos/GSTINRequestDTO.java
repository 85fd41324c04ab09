/*
 * Request payload pairing a gstin value with a client transaction reference and an account map
 * whose keys and values are both strings.
 */
package com.dortavik.vms.dtos;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Builder
@AllArgsConstructor
@NoArgsConstructor
@Getter
@Setter
public class GSTINRequestDTO {

  private String clientTransactionRef;
  private Map<String, String> account;
  private String gstin;
}
