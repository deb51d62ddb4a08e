/*
 * Stand-in for the YanQu verify server that com.selvinex.sdk.verify.YqProxy calls (the caller's BaseModel names the
 * URL: https://yq-api.example + Constants.LOGIN_URL_END_PATH / ORDER_URL_END_PATH). auth (GET /user/getTokenPro)
 * answers a token derived from the parameters it was sent; getOrder (POST /pay/getOrderIDPro) answers a new order id.
 * Both echo the parameters they received; without parameters they answer code 0.
 */
package server;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

final class YqProxyEndpoints {

    static final String HOST = "yq-api.example";
    private static final AtomicLong ORDERS = new AtomicLong();

    private YqProxyEndpoints() {
    }

    static void register() {
        GameServer.route(HOST + "/user/getTokenPro", request -> {
            Map<String, String> params = new TreeMap<>(request.query);
            if (params.isEmpty()) {
                return GameServer.Response.json(0, "missing params", null);
            }
            return GameServer.Response.json(1, "ok", new JSONObject(params).put("token", sha1(params.toString())));
        });
        GameServer.route(HOST + "/pay/getOrderIDPro", request -> {
            Map<String, String> params = new TreeMap<>(request.form);
            if (!"POST".equals(request.method) || params.isEmpty()) {
                return GameServer.Response.json(0, "missing params", null);
            }
            String orderId = "YQ" + System.currentTimeMillis() + ORDERS.incrementAndGet();
            return GameServer.Response.json(1, "ok", new JSONObject(params).put("orderId", orderId));
        });
    }

    private static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
