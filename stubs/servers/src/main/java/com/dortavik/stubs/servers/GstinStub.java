// Stand-in for the GSTIN look-up service VMS calls to check a vendor's GSTIN: accepts the client credentials
// and answers the taxpayer details of the GSTINs registered in gstin-registry.json.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class GstinStub implements HttpHandler {

    private final JsonNode registry = Http.data("gstin-registry.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!Http.is(exchange, "POST", "/api/detail/gstin/public")) {
            Http.notFound(exchange);
            return;
        }
        String clientId = exchange.getRequestHeaders().getFirst("clientid");
        String clientKey = exchange.getRequestHeaders().getFirst("clientkey");
        boolean knownClient = false;
        for (JsonNode client : registry.get("clients")) {
            knownClient |= client.get("clientid").asText().equals(clientId) && client.get("clientkey").asText().equals(clientKey);
        }
        if (!knownClient) {
            Http.send(exchange, 200, answer("2", "Invalid client credentials", null));
            return;
        }
        String gstin = Http.body(exchange).path("gstin").asText("");
        for (JsonNode details : registry.get("gstins")) {
            if (details.get("gstinNumber").asText().equalsIgnoreCase(gstin)) {
                Http.send(exchange, 200, answer("0", "SUCCESS", details));
                return;
            }
        }
        Http.send(exchange, 200, answer("1", "GSTIN not registered: " + gstin, null));
    }

    private static Map<String, Object> answer(String code, String status, JsonNode details) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("status", status);
        if (details != null) {
            answer.put("details", details);
        }
        return answer;
    }
}
