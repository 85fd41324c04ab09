/*
 * Declares session handling for vendors: creating a session by vendor code, fetching one by id
 * (touching its modified time) or by vendor code, and clearing by either key.
 */
package com.dortavik.vms.service;

import com.dortavik.vms.entity.mongo.VendorSession;

import org.springframework.http.ResponseEntity;

public interface VendorSessionService {

  VendorSession getSessionByIdAndUpdateModifiedAt(String sessionId);

  VendorSession getSessionByVendorCode(String vendorCode);

  void clearSession(String sessionId);

  void forceClearSession(String vendorCode);

  ResponseEntity createSession(String vendorCode);
}
