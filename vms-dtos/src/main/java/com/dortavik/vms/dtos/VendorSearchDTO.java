/*
 * Carries a vendor's code, name, legal entity name and parent code as a serializable search result
 * whose identity is its code.
 */
package com.dortavik.vms.dtos;

import java.io.Serializable;
import java.util.Objects;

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
public class VendorSearchDTO implements Serializable {

    private String code;
    private String name;
    private String legalEntityName;
    private String parentCode;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VendorSearchDTO that = (VendorSearchDTO) o;
        // Only code is compared, so two results with different names but the same code are equal,
        // and two with null codes are equal too; the getClass check keeps subclass instances
        // unequal to this class.
        return Objects.equals(code, that.code);
    }

    @Override
    public int hashCode() {
        // Hashes only code to match equals, so a HashSet keeps one entry per code.
        return Objects.hash(code);
    }

}
