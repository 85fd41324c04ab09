/*
 * Wraps a batch of contacts so they can be bound and validated as one object.
 */
package com.dortavik.vms.dtos;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VendorSpocDTOList {

    /**
     * Cascades validation into every element; a null list is skipped rather than rejected.
     */
    @Valid
    private List<VendorSpocDTO> spocs;
}
