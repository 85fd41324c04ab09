/*
 * Exposes expense components over REST: list all of them, filter by one or more expense types or
 * by site code, delete one by name, and add a batch. Each handler calls one method of
 * ExpenseComponentService and wraps the result in Response. Delete and add return an empty
 * Response when they succeed.
 */
package com.dortavik.vms.controller;

import com.dortavik.finance.response.Response;
import com.dortavik.vms.dtos.ExpenseComponentDTO;
import com.dortavik.vms.enums.ExpenseType;
import com.dortavik.vms.service.ExpenseComponentService;
import com.dortavik.vms.utils.Constants;

import io.swagger.annotations.ApiImplicitParam;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/expense-component")
public class ExpenseController {

  @Autowired
  private ExpenseComponentService expenseComponentService;

  @RequestMapping(value = "", method = RequestMethod.GET)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ExpenseComponentDTO>> get() {
    // Returns every expense component with no filter and no paging.
    return new Response<>(expenseComponentService.findAll());
  }

  @RequestMapping(value = "/type", method = RequestMethod.GET)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ExpenseComponentDTO>> get(@RequestParam("expense-type") final ExpenseType expenseType) {
    // The expense-type value must match an ExpenseType constant name. Spring converts it before
    // this runs, so an unknown value fails the request before the service is reached.
    return new Response<>(expenseComponentService.getByExpenseType(expenseType));
  }

  @RequestMapping(value = "/type/multi", method = RequestMethod.GET)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ExpenseComponentDTO>> getMulti(@RequestParam("expense-type") final List<ExpenseType> expenseTypes) {
    // Spring binds repeated expense-type parameters, or one comma-separated value, into the list,
    // and each entry is converted to ExpenseType. The service's list overload does the matching.
    return new Response<>(expenseComponentService.getByExpenseType(expenseTypes));
  }

  @RequestMapping(value = "/site/{id}", method = RequestMethod.GET)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response<List<ExpenseComponentDTO>> getFromSiteCode(@PathVariable("id") final String siteCode) {
    // The site code comes from the path segment and is passed on unchanged.
    return new Response<>(expenseComponentService.getBySiteCode(siteCode));
  }

  @RequestMapping(value = "/delete/{name}", method = RequestMethod.DELETE)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response deleteExpenseComponent(@PathVariable("name") final String name) {
    // The component is named in the path, so a name containing a slash cannot reach this handler
    // as one value.
    expenseComponentService.deleteExpenseComponent(name);
    return new Response();
  }

  @RequestMapping(value = "", method = RequestMethod.POST)
  @ApiImplicitParam(name = Constants.AUTHORIZATION_KEY, value = "Authorization Key", required = true, dataType = "string", paramType = "header")
  public Response addExpenseComponents(@RequestBody final List<ExpenseComponentDTO> expenseComponentDTOS) {
    // The whole request body is one JSON array, handed to the service in a single call. The empty
    // Response sent back carries no data about what was stored.
    expenseComponentService.addExpenseComponents(expenseComponentDTOS);
    return new Response();
  }
}
