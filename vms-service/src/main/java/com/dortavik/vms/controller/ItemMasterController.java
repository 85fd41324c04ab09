/*
 * Exposes the item master over REST: create or update an item, view, reject, filter with paging,
 * look up by codes, export, show the action history, validate a batch, and search by name with an
 * optional expense type. Each handler hands its input to ItemMasterService. Most results are
 * wrapped in Response, but paged filtering returns the service's PaginatedResponse as is, and the
 * export returns raw bytes. The name search and the subcategory search each pick a different
 * service method depending on whether an expense type was given.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.dto.EntityActionLedgerDTO;
import com.dortavik.finance.response.PaginatedResponse;
import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.ItemDTO;
import com.dortavik.vms.dtos.ItemFilterRequestDTO;
import com.dortavik.vms.service.ItemMasterService;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;
import java.util.Map;

import javax.validation.Valid;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/item")
public class ItemMasterController {

  private final static String AUTHORIZATION_KEY = "Authorization";

  @Autowired
  private ItemMasterService itemMasterService;

  @RequestMapping(value = "", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<ItemDTO> create(@RequestBody @Valid final ItemDTO itemDTO) {
    // Bean validation runs on the body before this line, so an invalid ItemDTO never reaches the
    // service. The service's upsert decides whether to create or update, and its returned DTO is
    // sent back.
    return new Response<>(itemMasterService.upsert(itemDTO));
  }

  @RequestMapping(value = "/view", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<ItemDTO> view(@RequestParam(name = "code") final String code) {
    // Looks up a single item by the code query parameter.
    return new Response<>(itemMasterService.view(code));
  }

  @RequestMapping(value = "/delete", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response delete(@RequestParam(name = "code") final String code) {
    // The delete endpoint calls the service's reject method. The response carries no body data.
    itemMasterService.reject(code);
    return new Response<>();
  }

  @RequestMapping(value = "/filter", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public PaginatedResponse<ItemDTO> filter(
          @RequestBody @Valid final ItemFilterRequestDTO filterRequestDTO,
          @RequestParam(name = "page") final int page,
          @RequestParam(name = "size") final int size) {
    // Page and size are required query parameters and are passed on without being checked here.
    // The service builds the paginated response itself.
    return itemMasterService.filter(filterRequestDTO, page, size);
  }

  @RequestMapping(value = "/get-by-code", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ItemDTO>> getByCode(@RequestBody final List<String> itemCodes) {
    // Takes a JSON array of item codes and returns the matching items through the service's list
    // overload of filter.
    return new Response<>(itemMasterService.filter(itemCodes));
  }


  @RequestMapping(value = "/download", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public byte[] filter(@RequestBody @Valid final ItemFilterRequestDTO filterRequestDTO) {
    // This overload takes the same validated filter as the paged search but no page or size, and
    // it returns the service's byte array directly with no Response wrapper.
    return itemMasterService.download(filterRequestDTO);
  }

  @RequestMapping(value = "/activity-logs/{item}", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<EntityActionLedgerDTO>> getActivityLogs(@PathVariable(name = "item") final String code) {
    // The item code comes from the path, and the service returns that item's action ledger
    // entries.
    return new Response<>(itemMasterService.getActionLogs(code));
  }

  @RequestMapping(value = "/validate", method = RequestMethod.POST)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<Boolean> validate(@RequestBody final List<ItemDTO> itemDTOs) {
    // The whole batch is checked in one call, and a single boolean result comes back for it.
    return new Response<>(itemMasterService.validateItems(itemDTOs));
  }


  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ItemDTO>> getitems(@RequestParam(name = "pattern") final String pattern,
                                          @RequestParam(name = "expenseType" , required = false) final String expenseType) {
    // A missing, empty or whitespace-only expenseType counts as absent, so "   " searches by name
    // only, while "CAPEX" would take the combined search below.
    if(StringUtils.isBlank(expenseType)){
      return new Response<>(itemMasterService.getItemByName(pattern));
    }
    return new Response<>(itemMasterService.getItemByNameAndExpense(pattern , expenseType));

  }

  @RequestMapping(value = "/subcategory", method = RequestMethod.GET)
  @ApiImplicitParam(name = AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<Map<String, List<ItemDTO>>> getSubcategory(@RequestParam(name = "pattern") final String pattern,
                                                 @RequestParam(name = "expenseType", required = false) final String expenseType) {
    // The same blank check picks between the category lookup that ignores expense type and the one
    // that uses it. Both return item lists grouped under string keys.
    if(StringUtils.isBlank(expenseType)){
      return new Response<>(itemMasterService.getItemCategoriesWithoutExpense(pattern));
    }
    return new Response<>(itemMasterService.getItemCategories(pattern, expenseType));
  }

}
