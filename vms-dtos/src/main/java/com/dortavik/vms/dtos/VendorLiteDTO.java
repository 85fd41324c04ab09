/*
 * Holds a compact view of a vendor: its identity, status, update and session stamps, plus its site
 * summaries.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.VendorStatus;

import java.util.List;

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
public class VendorLiteDTO {

    private Long id;

    private String code;

    private String name;

    private VendorStatus status;

    private Long updatedTimestamp;

    private String sessionUser;

    private Long sessionTimestamp;

    private List<SiteLiteDTO> siteLiteDTOs;

    // Status arrives as its enum name; this replaces the generated setter.
    public void setStatus(String vendorStatus) {
        // valueOf needs the exact constant name, so an unknown or differently cased name throws
        // IllegalArgumentException and null throws NullPointerException. The builder and all-args
        // constructor skip this conversion.
        this.status = VendorStatus.valueOf(vendorStatus);
    }
}
