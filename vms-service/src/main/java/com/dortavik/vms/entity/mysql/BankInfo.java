/*
 * JPA entity for the bank_info table holding a bank's name and code. The shared audit columns are
 * inherited from BaseAuditableEntity.
 */
package com.dortavik.vms.entity.mysql;

import com.dortavik.vms.annotations.Auditable;
import com.dortavik.vms.entity.mysql.base.BaseAuditableEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Entity
@Table(name = "bank_info")
@Auditable
@Getter
@Setter
@Builder
@AllArgsConstructor
@NoArgsConstructor
public class BankInfo extends BaseAuditableEntity {

    @Column(name = "bank_name")
    private String bankName;

    @Column(name="bank_code")
    private String bankCode;

    /**
     * Prints only the two bank fields on separate lines, for example "bankName: X" then "bankCode:
     * Y". Inherited fields are left out.
     */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        text.append("bankName: ").append(this.bankName).append("\n")
                .append("bankCode: ").append(this.bankCode);
        return text.toString();
    }
}
