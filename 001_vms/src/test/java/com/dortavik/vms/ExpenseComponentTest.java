package com.dortavik.vms;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.http.HttpMethod;

public class ExpenseComponentTest extends ServiceTestBase {

  @Test
  public void addListAndDelete() {
    ok(post("/expense-component", "viewer", json("[{'name': 'Rent Component', 'glCode': 'GL-5101', "
        + "'expenseNature': 'OPEX', 'expenseType': 'OFFICE_RENT'}, {'name': 'Rent Deposit', 'glCode': 'GL-5102', "
        + "'expenseNature': 'CAPEX', 'expenseType': 'OFFICE_RENT'}, {'name': 'Diesel', 'glCode': 'GL-6101', "
        + "'expenseNature': 'OPEX', 'expenseType': 'FUEL'}]")));
    assertEquals("Expense component with given params already exist", refusal(post("/expense-component",
        "viewer", json("[{'name': 'Petrol', 'glCode': 'GL-6101', 'expenseNature': 'OPEX', 'expenseType': 'FUEL'}]"))));

    assertEquals(list("Rent Component", "Rent Deposit"), names(ok(get("/expense-component/type?expense-type=OFFICE_RENT", "viewer"))));
    assertEquals(list("Diesel", "Rent Component", "Rent Deposit"),
        names(ok(get("/expense-component/type/multi?expense-type=OFFICE_RENT&expense-type=FUEL", "viewer"))));
    onboard("V-A90001", "Component Site", "CMPST1234A", "06AAFCG2345H1ZT", "IN-HR", "122003", "FUEL");
    assertEquals(list("Diesel"), names(ok(get("/expense-component/site/V-A90001-S-0601", "viewer"))));

    ok(call(HttpMethod.DELETE, "/expense-component/delete/Rent Deposit", signIn("viewer"), null));
    assertEquals(list("Rent Component"), names(ok(get("/expense-component/type?expense-type=OFFICE_RENT", "viewer"))));
    assertEquals(false, names(ok(get("/expense-component", "viewer"))).contains("Rent Deposit"));
  }

  private static List<String> names(JsonNode components) {
    List<String> names = new ArrayList<>();
    components.forEach(component -> names.add(component.get("name").asText()));
    Collections.sort(names);
    return names;
  }

  private static List<String> list(String... values) {
    return java.util.Arrays.asList(values);
  }
}
