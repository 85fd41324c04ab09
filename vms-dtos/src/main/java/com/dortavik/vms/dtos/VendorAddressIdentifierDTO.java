/*
 * Carries a vendor code, a state code and a list of address identifiers, with Lombok supplying
 * constructors, a builder, toString and accessors.
 */
package com.dortavik.vms.dtos;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@AllArgsConstructor
@NoArgsConstructor
@Builder
@ToString
public class VendorAddressIdentifierDTO {
    @Getter
    @Setter
    String vendorCode;
    @Getter
    @Setter
    String stateCode;
    @Getter
    @Setter
    List<String> addressIdentifiers;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        VendorAddressIdentifierDTO that = (VendorAddressIdentifierDTO) object;
        // Identity rests only on vendorCode and stateCode, and addressIdentifiers is ignored, so
        // two instances with different lists are equal and collide as hash keys.
        return Objects.equals(vendorCode, that.vendorCode) &&
                Objects.equals(stateCode, that.stateCode);
    }

    @Override
    public int hashCode() {
        return Objects.hash(vendorCode, stateCode);
    }
}
