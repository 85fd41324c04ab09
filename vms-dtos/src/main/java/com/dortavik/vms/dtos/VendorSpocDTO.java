/*
 * Describes one vendor point of contact, with Bean Validation rules on name, email, phone and
 * contact type. These rules run only when a validator checks the object, for example through the
 * cascading list wrapper; level, role, login flag and site expense id carry no rules and may be
 * null.
 */
package com.dortavik.vms.dtos;

import com.dortavik.vms.constants.Regex;
import com.dortavik.vms.constants.ResponseMessage;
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

    @Pattern(regexp = Regex.DISPLAY_NAME_REG_EX, message = ResponseMessage.INVALID_FORMAT)
    @SafeHtml
    @NotNull
    @Size(max = 255)
    private String name;

    @Pattern(regexp = Regex.EMAIL_REGEX_V2,
            message = ResponseMessage.INVALID_FORMAT
    )
    @NotNull
    @Size(max = 255)
    private String email;

    @Pattern(regexp = Regex.CONTACT_REGEX, message = ResponseMessage.INVALID_FORMAT)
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
