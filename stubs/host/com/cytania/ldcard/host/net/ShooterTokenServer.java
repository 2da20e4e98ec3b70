/*
 * Part of the network stand-in: plays the subtitle-token server at the fixed address that
 * ShooterUtils names (http://203.0.113.10:8080, reached through the JVM's proxy settings like every
 * other host). It keeps one assrt.net token per user id: GET /api/woniu/getShooterToken?userId=
 * answers {useToken, shooterToken} (no shooterToken before one is saved), POST
 * /api/woniu/updateShooterToken {userId, shooterToken} saves it.
 */
package com.cytania.ldcard.host.net;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ShooterTokenServer implements NetworkStandIn.Site {
    public static final String HOST = "203.0.113.10";
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    @Override
    public NetworkStandIn.Response handle(NetworkStandIn.Request request) {
        if (request.path.equals("/api/woniu/getShooterToken")) {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("useToken", true);
            String token = tokens.get(String.valueOf(request.param("userId")));
            if (token != null) {
                answer.put("shooterToken", token);
            }
            return NetworkStandIn.Response.json(answer);
        }
        if (request.path.equals("/api/woniu/updateShooterToken") && "POST".equals(request.method)) {
            Map<String, Object> body = request.json();
            if (!(body.get("userId") instanceof String) || !(body.get("shooterToken") instanceof String)) {
                return NetworkStandIn.Response.text(400, "application/json; charset=utf-8", "{\"success\":false}");
            }
            tokens.put((String) body.get("userId"), (String) body.get("shooterToken"));
            return NetworkStandIn.Response.json(Map.of("success", true));
        }
        return NetworkStandIn.Response.notFound();
    }
}
