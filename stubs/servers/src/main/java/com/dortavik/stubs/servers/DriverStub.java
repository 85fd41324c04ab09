// Stand-in for the driver ERP, to which VMS pushes its approved vendors: keeps the last posting per vendorCode
// and lists what it holds.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class DriverStub implements HttpHandler {

    private final Map<String, JsonNode> vendors = new LinkedHashMap<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.hasInterServiceToken(exchange)) {
            Http.send(exchange, 401, Map.of("errorMessage", "Missing or invalid inter-service token"));
        } else if (Http.is(exchange, "POST", "/vendor/add")) {
            JsonNode vendor = Http.body(exchange);
            synchronized (vendors) {
                vendors.put(vendor.path("vendorCode").asText(), vendor);
            }
            Http.send(exchange, 200, null);
        } else if (Http.is(exchange, "GET", "/vendor/list")) {
            List<JsonNode> list;
            synchronized (vendors) {
                list = new ArrayList<>(vendors.values());
            }
            Http.send(exchange, 200, list);
        } else {
            Http.notFound(exchange);
        }
    }
}
