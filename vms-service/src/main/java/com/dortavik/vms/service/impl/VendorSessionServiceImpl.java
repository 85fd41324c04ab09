/*
 * Keeps one editing session per vendor code in a repository and tags it with the creating user's
 * email from UserContext. createSession refuses a second session for a vendor already held, and
 * opens sessions only for vendor codes that exist. forceClearSession lets only the holder remove a
 * session, while clearSession deletes by id without checks. Reading a session through
 * getSessionByIdAndUpdateModifiedAt refreshes its updatedAt time, which the busy-session message
 * reports.
 */
package com.dortavik.vms.service.impl;

import com.dortavik.finance.context.UserContext;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.SessionLiteDTO;
import com.dortavik.vms.entity.mongo.VendorSession;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.repository.mongo.VendorSessionRepository;
import com.dortavik.vms.service.VendorService;
import com.dortavik.vms.service.VendorSessionService;
import com.dortavik.vms.utils.CommonUtils;
import com.dortavik.vms.utils.Constants;

import org.joda.time.DateTime;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class VendorSessionServiceImpl implements VendorSessionService {

   private static final Logger log = LoggerFactory.getLogger(VendorSessionServiceImpl.class);

   @Autowired
   private VendorSessionRepository vendorSessionRepository;

   @Autowired
   private VendorService vendorService;

   /**
    * Null passes through unchanged and nothing is saved, so callers get null for an unknown id.
    */
   private VendorSession updateModifiedAt(VendorSession vendorSession) {
      if (vendorSession != null) {
         vendorSession.setUpdatedAt(DateTime.now());
         vendorSessionRepository.save(vendorSession);
      }
      return vendorSession;
   }

   @Override
   public VendorSession getSessionByIdAndUpdateModifiedAt(String sessionId) {
      return updateModifiedAt(vendorSessionRepository.findById(sessionId).orElse(null));
   }

   @Override
   public VendorSession getSessionByVendorCode(String vendorCode) {
      return vendorSessionRepository.findByVendorCode(vendorCode);
   }

   @Override
   public void clearSession(String sessionId) {
      vendorSessionRepository.deleteById(sessionId);
   }

   @Override
   public void forceClearSession(String vendorCode) {
      VendorSession vendorSession = vendorSessionRepository.findByVendorCode(vendorCode);
      if (vendorSession != null) {
         // The email match ignores case. Any other user gets a SESSION_ERROR_CODE failure naming
         // the holder, and the session is kept. With no session for the code, nothing happens.
         if (!vendorSession.getCreatedBy().equalsIgnoreCase(UserContext.current().getEmail())) {
            throw new VMSException(Constants.SESSION_ERROR_CODE, getErrorStringForAcquiredSession(vendorSession));
         }
         vendorSessionRepository.deleteByVendorCode(vendorCode);
      }
   }

   private String getErrorStringForAcquiredSession(VendorSession vendorSession) {
      // Fills Constants.SESSION_TAKEN_ERROR_STRING with the holder's email and the last update
      // time. The time is formatted with the pattern below, which starts with the day-of-week
      // abbreviation.
      return String.format(Constants.SESSION_TAKEN_ERROR_STRING, vendorSession.getCreatedBy(),
         CommonUtils.timestampToFormattedString(vendorSession.getUpdatedAt().getMillis(), "E MM/dd/yyyy HH:mm:ss"));
   }

   @Override
   public ResponseEntity createSession(String vendorCode) {
      VendorSession vendorSession = getSessionByVendorCode(vendorCode);
      // A held session, even one held by the requester, gets an error body carrying both emails.
      // Its HTTP status is made from SESSION_ERROR_CODE, and HttpStatus.valueOf throws if that
      // code is not a valid status.
      if (vendorSession != null) {
         return new ResponseEntity(
            Response.builder()
               .appErrorCode(Constants.SESSION_ERROR_CODE)
               .errorMessage(getErrorStringForAcquiredSession(vendorSession))
               .response(SessionLiteDTO.builder()
                  .requestedUserEmail(UserContext.current().getEmail())
                  .sessionUserEmail(vendorSession.getCreatedBy())
                  .build())
               .build(), HttpStatus.valueOf(Constants.SESSION_ERROR_CODE));
      }
      // The response body is the id of the newly saved session, which is what
      // getSessionByIdAndUpdateModifiedAt and clearSession take.
      if(vendorService.checkVendorCodeExists(vendorCode))
         return new ResponseEntity(
            new Response(vendorSessionRepository.save(VendorSession.builder()
               .createdAt(DateTime.now())
               .updatedAt(DateTime.now())
               .createdBy(UserContext.current().getEmail())
               .vendorCode(vendorCode)
               .build())
               .getId()), HttpStatus.OK);
          else{
         throw new VMSException(Constants.SESSION_ERROR_CODE,"Vendor code does not exist");
      }
   }
}
