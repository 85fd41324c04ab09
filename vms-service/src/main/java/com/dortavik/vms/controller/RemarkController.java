/*
 * Exposes remark operations under /remarks. Each handler passes its inputs to RemarkService and
 * wraps the result in a Response. Create binds a remark, download returns raw bytes for a file
 * hash, delete archives by id, and the listing endpoint pages the remarks of one entity. Only the
 * listing handler checks its inputs itself.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.constants.EntityType;
import com.dortavik.finance.enums.ResponseStatus;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.RemarkDTO;
import com.dortavik.vms.exceptions.VMSException;
import com.dortavik.vms.service.RemarkService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/remarks")
public class RemarkController {

  /**
   * Header name shared by every Swagger annotation below, so the documented auth header stays the
   * same on each endpoint.
   */
  private static final String AUTHORIZATION_KEY = "Authorization";
  @Autowired
  private RemarkService remarkService;

  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  @RequestMapping(value = "/create",method = RequestMethod.POST)
  public Response<RemarkDTO> create(@ModelAttribute RemarkDTO remarkDTO) {
    return new Response<>(remarkService.create(remarkDTO));
  }


  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  @RequestMapping(value = "/download",method = RequestMethod.GET)
  public Response<byte[]> getDocumentFromS3(@RequestParam(name = "file-hash", required = true) String fileHash) {
    // The byte array is whatever getRemarks returns for the given hash, passed through unchanged.
    return new Response<>(remarkService.getRemarks(fileHash));
  }

  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  @RequestMapping(value = "/delete/{id}", method = RequestMethod.PUT)
  public Response<Boolean> delete(@PathVariable("id") Long remarkId){
    return new Response<>(remarkService.archiveRemark(remarkId));
  }

  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true,
      dataType = "string", paramType = "header")
  @RequestMapping(value = "/{entity-name}/{entity-identifier}/{page}",method = RequestMethod.GET)
  public Response<List<RemarkDTO>> fetchByEntityNameAndEntityIdentifier(
      @PathVariable("entity-name") EntityType entityType,
      @PathVariable("entity-identifier") String entityIdentifier,
      @PathVariable("page") Integer pageNo,
      @RequestParam("size") Integer resultsPerPage){
    // The page number in the path starts at 1. Page 0 or lower fails the pageNo-1 < 0 test and
    // gets BAD_REQUEST, and page 1 passes.
    if(entityType == null || entityIdentifier == null || pageNo == null || pageNo-1 < 0){
      throw new VMSException(ResponseStatus.BAD_REQUEST.getErrorCode(), "Supply all parameters");
    }
    // Passes the index shifted down by one, so a request for page 3 with size=10 reaches the
    // service as index 2 with size 10.
    return new Response<>(remarkService.findRemarksByEntityTypeAndIdentifier(entityType,
        entityIdentifier, pageNo - 1, resultsPerPage));
  }

}
