/*
 * Wraps a site list so that validating the wrapper cascades into every SiteDTO.
 */
package com.dortavik.vms.dtos;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@NoArgsConstructor
@AllArgsConstructor
@Builder
@Getter
@Setter
public class SiteDTOList {
  @Valid private List<SiteDTO> sites;
}
