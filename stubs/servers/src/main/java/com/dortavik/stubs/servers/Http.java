// Plumbing shared by the HTTP stand-ins (SSO, meta store, GSTIN service, audit service, driver ERP):
// serving on 127.0.0.1, JSON in and out, query and form parameters, data files, envelopes and JWTs.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.jwt.JwtHelper;
import org.springframework.security.jwt.crypto.sign.MacSigner;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

final class Http {

    static final ObjectMapper JSON = new ObjectMapper();
    private static final Logger log = LoggerFactory.getLogger(Http.class);

    private Http() {
    }

    /** Serves the handler on 127.0.0.1:port; a failing request answers 500. */
    static void serve(int port, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handler.handle(exchange);
            } catch (Exception e) {
                log.warn("{} {} failed", exchange.getRequestMethod(), exchange.getRequestURI(), e);
                send(exchange, 500, Map.of("errorMessage", String.valueOf(e)));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** A data file from the classpath; data files start with a // comment. */
    static JsonNode data(String name) {
        try (InputStream in = Http.class.getResourceAsStream("/" + name)) {
            return JSON.reader().with(JsonParser.Feature.ALLOW_COMMENTS).readTree(in);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + name, e);
        }
    }

    static boolean is(HttpExchange exchange, String method, String path) {
        return exchange.getRequestMethod().equals(method) && exchange.getRequestURI().getPath().equals(path);
    }

    static JsonNode body(HttpExchange exchange) throws IOException {
        return JSON.readTree(exchange.getRequestBody());
    }

    static void send(HttpExchange exchange, int status, Object body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        byte[] bytes = JSON.writeValueAsBytes(body);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, Map.of("errorMessage", "No such endpoint: " + exchange.getRequestMethod() + " "
                + exchange.getRequestURI().getPath()));
    }

    /** Parameters of a query string or a form body. */
    static Map<String, List<String>> params(String encoded) {
        Map<String, List<String>> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
        return params;
    }

    static Map<String, List<String>> query(HttpExchange exchange) {
        return params(exchange.getRequestURI().getRawQuery());
    }

    static Map<String, List<String>> form(HttpExchange exchange) throws IOException {
        return params(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    static String first(Map<String, List<String>> params, String name) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    /** All values of a parameter given repeated ("a=1&a=2") or comma-separated ("a=1,2"). */
    static List<String> all(Map<String, List<String>> params, String name) {
        List<String> all = new ArrayList<>();
        for (String value : params.getOrDefault(name, List.of())) {
            Arrays.stream(value.split(",")).map(String::trim).filter(v -> !v.isEmpty()).forEach(all::add);
        }
        return all;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** {"response", "appErrorCode", "errorMessage"}: the finance services' envelope. */
    static Map<String, Object> financeEnvelope(Object response, Integer appErrorCode, String errorMessage) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("response", response);
        envelope.put("appErrorCode", appErrorCode);
        envelope.put("errorMessage", errorMessage);
        return envelope;
    }

    /** {"status", "response", "errorMessage"}: the SSO server's envelope. */
    static Map<String, Object> ssoEnvelope(Object response, String errorMessage) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("status", errorMessage == null ? "SUCCESS" : "FAILURE");
        envelope.put("response", response);
        envelope.put("errorMessage", errorMessage);
        return envelope;
    }

    /** Whether the Authorization header holds a valid inter-service token, raw or as "Bearer <token>". */
    static boolean hasInterServiceToken(HttpExchange exchange) {
        return claims(bearer(exchange), StubServers.setting("inter.service.communication.key")) != null;
    }

    static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header != null && header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return header.substring(7).trim();
        }
        return header == null ? null : header.trim();
    }

    /** The claims of an HS256 JWT signed with the key and not expired, or null. */
    static JsonNode claims(String token, String key) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            JsonNode claims = JSON.readTree(JwtHelper.decodeAndVerify(token, new MacSigner(key)).getClaims());
            JsonNode exp = claims.get("exp");
            if (exp != null && !exp.isNull() && exp.asLong() <= System.currentTimeMillis() / 1000) {
                return null;
            }
            return claims;
        } catch (RuntimeException | IOException e) {
            return null;
        }
    }

    static String sign(Object claims, String key) throws IOException {
        return JwtHelper.encode(JSON.writeValueAsString(claims), new MacSigner(key)).getEncoded();
    }
}
