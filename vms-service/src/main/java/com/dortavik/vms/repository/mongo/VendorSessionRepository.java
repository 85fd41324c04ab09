/*
 * MongoDB repository for VendorSession documents. Each document is looked up or removed by its
 * vendor code.
 */
package com.dortavik.vms.repository.mongo;

import com.dortavik.vms.entity.mongo.VendorSession;

import org.springframework.data.mongodb.repository.MongoRepository;

public interface VendorSessionRepository extends MongoRepository<VendorSession,String> {

    VendorSession findByVendorCode(String vendorCode);
    /**
     * Returns the number of documents removed, which is 0 when no session exists for the code.
     */
    Long deleteByVendorCode(String vendorCode);
}
