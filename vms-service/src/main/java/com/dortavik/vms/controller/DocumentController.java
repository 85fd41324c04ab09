/*
 * Wraps document handling for vendors in REST endpoints: uploading files to a draft area,
 * downloading a stored file, and deleting a draft file. A file is named by its hash on download
 * and delete, and download also needs a document status. Uploads and downloads go to the document
 * upload service, while delete goes to the vendor service.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.DocumentMetaDataDTO;
import com.dortavik.vms.enums.DocumentStatus;
import com.dortavik.vms.service.DocumentUploadService;
import com.dortavik.vms.service.VendorService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@RestController
@RequestMapping("/documents")
public class DocumentController {

  private final static String AUTHORIZATION_KEY = "Authorization";

  @Autowired
  private DocumentUploadService documentUploadService;
  @Autowired
  private VendorService vendorService;


  @RequestMapping(value = "/upload/draft", method = RequestMethod.POST)
  @ApiImplicitParam(name = DocumentController.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<DocumentMetaDataDTO>> uploadDocumentToDraft(
      @RequestParam("document-list") final MultipartFile[] documentList) {

    // All files in the multipart field "document-list" are passed on together, and the service
    // returns one metadata entry per stored document inside the Response wrapper.
    return new Response<>(documentUploadService.uploadVMSDocumentsToDraft(documentList));
  }

  @RequestMapping(value = "/download", method = RequestMethod.GET)
  @ApiImplicitParam(name = DocumentController.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<byte[]> getDocumentFromS3(
      @RequestParam(name = "status") final DocumentStatus status,
      @RequestParam(name = "file-hash", required = true) final String fileHash) {
    // The status string is turned into the DocumentStatus enum by name before this runs, so an
    // unknown status is rejected before the service is called. The file bytes are returned inside
    // the Response wrapper.
    return new Response<>(
        documentUploadService.getVMSSupportingDocumentFromTempS3(fileHash, status));
  }

  @RequestMapping(value = "/delete", method = RequestMethod.DELETE)
  @ApiImplicitParam(name = DocumentController.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<Boolean> deleteDocumentFromS3(
      @RequestParam(name = "file-hash", required = true) final String fileHash) {
    // Deletion is done by the vendor service, not the upload service, and its boolean result is
    // passed straight back to the caller.
    return new Response<>(vendorService.deleteVMSSupportingDocumentFromDraftS3(fileHash));
  }
}
