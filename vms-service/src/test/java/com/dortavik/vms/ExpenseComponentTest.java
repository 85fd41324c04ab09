/*
 * Takes expense components through adding, listing by expense type or by site, and deleting, and
 * checks the refusals for a duplicate and for a missing name.
 */
package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class ExpenseComponentTest extends ServiceTestBase {

  @Test
  public void addListAndDelete() {
    ok(post("/expense-component", "viewer", json("[{'name': 'Rent Component', 'glCode': 'GL-5101', "
        + "'expenseNature': 'OPEX', 'expenseType': 'OFFICE_RENT'}, {'name': 'Rent Deposit', 'glCode': 'GL-5102', "
        + "'expenseNature': 'CAPEX', 'expenseType': 'OFFICE_RENT'}, {'name': 'Diesel', 'glCode': 'GL-6101', "
        + "'expenseNature': 'OPEX', 'expenseType': 'FUEL'}]")));
    // Refused even though its name is new, because it shares the GL code, nature and type with
    // Diesel.
    assertEquals("Expense component with given params already exist", refusal(post("/expense-component",
        "viewer", json("[{'name': 'Petrol', 'glCode': 'GL-6101', 'expenseNature': 'OPEX', 'expenseType': 'FUEL'}]"))));

    assertEquals(Arrays.asList("Rent Component", "Rent Deposit"), values(ok(get("/expense-component/type?expense-type=OFFICE_RENT", "viewer")), "name"));
    // Asking for two types returns the components of both together, in exactly this order.
    assertEquals(Arrays.asList("Diesel", "Rent Component", "Rent Deposit"),
        values(ok(get("/expense-component/type/multi?expense-type=OFFICE_RENT&expense-type=FUEL", "viewer")), "name"));
    onboard("V-A90001", "Component Site", "CMPST1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "FUEL");
    // The site onboarded for FUEL lists only the FUEL component.
    assertEquals(Arrays.asList("Diesel"), values(ok(get("/expense-component/site/V-A90001-S-0601", "viewer")), "name"));

    ok(call(HttpMethod.DELETE, "/expense-component/delete/Rent Deposit", signIn("viewer"), null));
    assertEquals(Arrays.asList("Rent Component"), values(ok(get("/expense-component/type?expense-type=OFFICE_RENT", "viewer")), "name"));
    // Deletion also removes the name from the full list, and a second delete of the same name is
    // refused as not found.
    assertEquals(false, values(ok(get("/expense-component", "viewer")), "name").contains("Rent Deposit"));
    assertEquals("Expense component Rent Deposit not found",
        refusal(call(HttpMethod.DELETE, "/expense-component/delete/Rent Deposit", signIn("viewer"), null)));
  }
}
