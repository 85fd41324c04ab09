/*
 * Plain JPA repository for Address rows, with only the inherited CRUD methods.
 */
package com.dortavik.vms.repository.mysql;

import com.dortavik.vms.entity.mysql.Address;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AddressRepository extends JpaRepository<Address, Long> {

}
