// Stand-in for the maker's meta store: the Indian states (GST state code, ISO code, the company's office and
// GSTIN there) and pincode look-ups by 3-digit district prefix; data from meta-store.json.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class MetaStoreStub implements HttpHandler {

    private static final String PINCODES = "/pincodes/";

    private final JsonNode data = Http.data("meta-store.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!Http.hasInterServiceToken(exchange)) {
            Http.send(exchange, 401, Http.financeEnvelope(null, 401, "Missing or invalid inter-service token"));
        } else if (Http.is(exchange, "GET", "/states/map")) {
            boolean useIso = Boolean.parseBoolean(Http.first(Http.query(exchange), "useiso"));
            Map<String, JsonNode> states = new LinkedHashMap<>();
            for (JsonNode state : data.get("states")) {
                states.put(state.get(useIso ? "isoCode" : "code").asText(), state);
            }
            Http.send(exchange, 200, Http.financeEnvelope(states, null, null));
        } else if (exchange.getRequestMethod().equals("GET") && path.startsWith(PINCODES)) {
            pincode(exchange, path.substring(PINCODES.length()));
        } else {
            Http.notFound(exchange);
        }
    }

    private void pincode(HttpExchange exchange, String pincode) throws IOException {
        if (!pincode.matches("\\d{6}")) {
            Http.send(exchange, 200, Http.financeEnvelope(null, 400, "Invalid pincode: " + pincode));
            return;
        }
        for (JsonNode prefix : data.get("pincodePrefixes")) {
            if (pincode.startsWith(prefix.get("prefix").asText())) {
                Map<String, String> found = new LinkedHashMap<>();
                found.put("pincode", pincode);
                found.put("districtName", prefix.get("districtName").asText());
                found.put("stateName", prefix.get("state").asText());
                found.put("stateDisplayName", state(prefix.get("state").asText()).get("displayName").asText());
                Http.send(exchange, 200, Http.financeEnvelope(found, null, null));
                return;
            }
        }
        Http.send(exchange, 200, Http.financeEnvelope(null, 404, "Pincode not found: " + pincode));
    }

    private JsonNode state(String isoCode) {
        for (JsonNode state : data.get("states")) {
            if (state.get("isoCode").asText().equals(isoCode)) {
                return state;
            }
        }
        throw new IllegalStateException("meta-store.json has no state " + isoCode);
    }
}
