package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.BankInfo;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Repository to access bank related information from DB.
 */
public interface BankInfoRepository extends JpaRepository<BankInfo, Long> {

    /**
     * Returns null when no bank matches; more than one match makes the query fail.
     */
    BankInfo findByBankName(String bankName);

    BankInfo findByBankCode(String bankCode);

}
