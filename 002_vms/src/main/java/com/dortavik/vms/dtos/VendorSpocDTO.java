package com.dortavik.vms.dtos;

import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.enums.SpocRole;
import com.dortavik.vms.enums.VendorSpocType;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;
import javax.validation.constraints.Size;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.hibernate.validator.constraints.SafeHtml;

@Getter
@Setter
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class VendorSpocDTO {

    /**
     * Letters, digits, spaces and the punctuation . , \ - & / ( ) only, at least one character.
     */
    @Pattern(regexp = "^[a-zA-Z0-9.,\\\\\\-&\\/()\\s]+$", message = "Invalid format")
    @SafeHtml
    @NotNull
    @Size(max = 255)
    private String name;

    @Pattern(regexp = "^[a-zA-Z0-9\\.\\-_]+@[a-zA-Z0-9-]{1,61}[\\.][a-zA-Z0-9-]{1,61}(?:\\.[a-zA-Z0-9]+|)+$",
            message = "Invalid format"
    )
    @NotNull
    @Size(max = 255)
    private String email;

    /**
     * Digits only, 10 to 14 of them, e.g. 9876543210 passes; null is allowed since the field is
     * not NotNull.
     */
    @Pattern(regexp = "\\d{10,14}", message = "Invalid format")
    @Size(max = 255)
    private String phoneNumber;

    private ExpenseType expenseType;

    @NotNull
    private VendorSpocType spocType;

    private Integer level;

    private SpocRole spocRole;

    private Boolean enableLogin;

    private Long siteExpenseId;
}
