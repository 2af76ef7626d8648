package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the sign-in service (OAuth2 authorize redirect, code and refresh-token exchange, current
 * user), served on the backend stand-in's HttpServer. It signs in one fixed user; codes and tokens are
 * random and kept in memory per server, and a refresh token is good once (the exchange issues a new one).
 */
public final class LoginStandIn {
    public static final String USER_ID = "1001";
    public static final String USERNAME = "Ana";
    public static final String DISCRIMINATOR = "0001";
    public static final long EXPIRES_IN = 604800;

    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();

    private LoginStandIn() {
    }

    public static void register(HttpServer server) {
        LoginStandIn login = new LoginStandIn();
        server.createContext("/oauth2/authorize", login::authorize);
        server.createContext("/oauth2/token", login::token);
        server.createContext("/users/@me", login::me);
    }

    /** GET oauth2/authorize?redirect_uri=..: the user is taken as consenting; 302 to redirect_uri?code=C. */
    private void authorize(HttpExchange ex) throws IOException {
        Map<String, String> q = BackendServer.params(ex.getRequestURI().getRawQuery());
        String redirect = q.get("redirect_uri");
        if (redirect == null || !"code".equals(q.get("response_type"))) {
            BackendServer.send(ex, 400, "application/json", "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = UUID.randomUUID().toString();
        codes.put(code, USER_ID);
        // The state parameter, if sent, is left out of the redirect, unlike OAuth2, which returns
        // it with the code.
        ex.getResponseHeaders().set("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
        ex.sendResponseHeaders(302, -1);
        ex.close();
    }

    /** POST oauth2/token: authorization_code or refresh_token grant; each code or refresh token works once. */
    private void token(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            BackendServer.send(ex, 405, "application/json", "{\"error\":\"method_not_allowed\"}");
            return;
        }
        Map<String, String> f = BackendServer.params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String grant = f.get("grant_type");
        String userId = null;
        // client_id and redirect_uri are not checked here, unlike OAuth2, which binds a code to
        // both.
        if ("authorization_code".equals(grant) && f.get("code") != null) userId = codes.remove(f.get("code"));
        else if ("refresh_token".equals(grant) && f.get("refresh_token") != null) userId = refreshTokens.remove(f.get("refresh_token"));
        if (userId == null) {
            BackendServer.send(ex, 400, "application/json", "{\"error\":\"invalid_grant\"}");
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        BackendServer.send(ex, 200, "application/json", "{\"access_token\":\"" + access + "\",\"refresh_token\":\"" + refresh
                + "\",\"expires_in\":" + EXPIRES_IN + ",\"token_type\":\"Bearer\"}");
    }

    /** GET users/@me with Authorization: Bearer T. */
    private void me(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String userId = auth != null && auth.startsWith("Bearer ") ? accessTokens.get(auth.substring(7)) : null;
        if (userId == null) {
            BackendServer.send(ex, 401, "application/json", "{\"message\":\"401: Unauthorized\"}");
            return;
        }
        BackendServer.send(ex, 200, "application/json", "{\"id\":\"" + userId + "\",\"username\":\"" + USERNAME + "\",\"avatar\":null,\"discriminator\":\""
                + DISCRIMINATOR + "\"}");
    }
}
