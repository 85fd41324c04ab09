// Stand-in for the maker's SSO server: signs users in with their password and issues their access tokens
// (HS256 JWTs signed with sso.token.key), and answers VMS's LDAP user look-ups; users come from sso-users.json.
package com.dortavik.stubs.servers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import com.fasterxml.jackson.databind.JsonNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

final class SsoStub implements HttpHandler {

    private static final long TOKEN_SECONDS = 12 * 60 * 60;

    private final JsonNode directory = Http.data("sso-users.json");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (Http.is(exchange, "POST", "/sso/token")) {
            token(exchange);
        } else if (Http.is(exchange, "GET", "/users/search")) {
            search(exchange);
        } else if (!Http.hasInterServiceToken(exchange)) {
            Http.send(exchange, 401, Http.ssoEnvelope(null, "Missing or invalid inter-service token"));
        } else if (Http.is(exchange, "GET", "/group/users")) {
            groupUsers(exchange);
        } else if (Http.is(exchange, "GET", "/multiple-users")) {
            multipleUsers(exchange);
        } else {
            Http.notFound(exchange);
        }
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = Http.form(exchange);
        String clientId = Http.first(form, "client_id");
        if (!"password".equals(Http.first(form, "grant_type")) || clientId == null) {
            Http.send(exchange, 400, Http.ssoEnvelope(null, "grant_type must be password and client_id is required"));
            return;
        }
        JsonNode user = user(Http.first(form, "username"));
        if (user == null || !user.get("password").asText().equals(Http.first(form, "password"))) {
            Http.send(exchange, 401, Http.ssoEnvelope(null, "Bad credentials"));
            return;
        }
        Map<String, Object> claims = new LinkedHashMap<>();
        claims.put("user_name", user.get("username").asText());
        claims.put("authorities", user.get("roles"));
        claims.put("client_id", clientId);
        claims.put("scope", List.of("read", "write"));
        claims.put("exp", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        claims.put("jti", UUID.randomUUID().toString());
        claims.put("email", user.get("username").asText());
        claims.put("mobile", user.get("mobile").asText());
        claims.put("first_name", user.get("firstName").asText());
        claims.put("last_name", user.get("lastName").asText());
        Map<String, Object> token = new LinkedHashMap<>();
        token.put("access_token", Http.sign(claims, StubServers.setting("sso.token.key")));
        token.put("token_type", "bearer");
        token.put("expires_in", TOKEN_SECONDS);
        token.put("scope", "read write");
        Http.send(exchange, 200, Http.ssoEnvelope(token, null));
    }

    private void groupUsers(HttpExchange exchange) throws IOException {
        Map<String, List<String>> query = Http.query(exchange);
        List<String> groups = Http.all(query, "groupCn");
        String ou = Http.first(query, "groupOu");
        List<Map<String, String>> found = new ArrayList<>();
        if (ou == null || ou.equals(directory.get("groupOu").asText())) {
            for (JsonNode user : directory.get("users")) {
                for (JsonNode group : user.get("groups")) {
                    if (groups.contains(group.asText())) {
                        found.add(ldapUser(user));
                        break;
                    }
                }
            }
        }
        Http.send(exchange, 200, Http.ssoEnvelope(found, null));
    }

    private void multipleUsers(HttpExchange exchange) throws IOException {
        List<Map<String, String>> found = new ArrayList<>();
        for (String username : new LinkedHashSet<>(Http.all(Http.query(exchange), "usernames"))) {
            JsonNode user = user(username);
            if (user != null) {
                found.add(ldapUser(user));
            }
        }
        Http.send(exchange, 200, Http.ssoEnvelope(found, null));
    }

    private void search(HttpExchange exchange) throws IOException {
        if (Http.claims(Http.bearer(exchange), StubServers.setting("sso.token.key")) == null) {
            Http.send(exchange, 401, Http.ssoEnvelope(null, "Missing or invalid access token"));
            return;
        }
        String pattern = Objects.toString(Http.first(Http.query(exchange), "pattern"), "").toLowerCase(Locale.ROOT);
        List<Map<String, String>> found = new ArrayList<>();
        for (JsonNode user : directory.get("users")) {
            String searchable = String.join("\n", user.get("username").asText(), user.get("mobile").asText(),
                    user.get("firstName").asText() + " " + user.get("lastName").asText());
            if (searchable.toLowerCase(Locale.ROOT).contains(pattern)) {
                found.add(ldapUser(user));
            }
        }
        Http.send(exchange, 200, Http.ssoEnvelope(found, null));
    }

    private JsonNode user(String username) {
        for (JsonNode user : directory.get("users")) {
            if (user.get("username").asText().equalsIgnoreCase(username)) {
                return user;
            }
        }
        return null;
    }

    private static Map<String, String> ldapUser(JsonNode user) {
        Map<String, String> ldapUser = new LinkedHashMap<>();
        ldapUser.put("name", user.get("username").asText());
        ldapUser.put("firstName", user.get("firstName").asText());
        ldapUser.put("lastName", user.get("lastName").asText());
        ldapUser.put("contactNumber", user.get("mobile").asText());
        return ldapUser;
    }
}
