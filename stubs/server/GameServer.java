/*
 * Stand-in for the game's servers: one HTTP (:80) and HTTPS (:443) server on this
 * machine that answers every host name the SDK calls (stubs/server/hosts points them here; certs.sh makes the
 * certificate the tests trust). Each endpoint computes its answer from the request; unknown routes get 404.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class GameServer {

    /** One endpoint: computes the answer from the request. */
    public interface Endpoint {
        Response handle(Request request) throws Exception;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;

        /** A form field, else a query parameter, else "". */
        public String param(String name) {
            String v = form.containsKey(name) ? form.get(name) : query.get(name);
            return v == null ? "" : v;
        }
    }

    public static final class Response {
        public final int status;
        public final String type;
        public final byte[] body;

        public Response(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        /** The SDK's answer: {"code":..,"msg":..,"data":..}. */
        public static Response json(int code, String msg, Object data) throws Exception {
            JSONObject o = new JSONObject().put("code", code).put("msg", msg);
            if (data != null) {
                o.put("data", data);
            }
            return new Response(200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static final Map<String, Endpoint> ROUTES = new LinkedHashMap<>();
    private static final List<Request> RECEIVED = new CopyOnWriteArrayList<>();
    private static HttpServer http;
    private static HttpsServer https;

    static {
        // App-quality events; 2xx means sent. Answers with the fields it was sent.
        route("data-b.example/api/v1/gn/app/platform/event", request ->
                Response.json(1, "ok", new JSONObject(request.form.isEmpty() ? request.query : request.form)));
        UtilityEndpoints.register();
        YqProxyEndpoints.register();
        ChannelEndpoints.register();
        AccountEndpoints.register();
        WebShareEndpoints.register();
    }

    private GameServer() {
    }

    /** Routes a request by host + path, plus its c and a query parameters where it has them. */
    public static synchronized void route(String key, Endpoint endpoint) {
        ROUTES.put(key, endpoint);
    }

    /** A copy of every request the stand-in received so far, oldest first. */
    public static List<Request> received() {
        return new ArrayList<>(RECEIVED);
    }

    /** Starts http :80 and https :443 once. */
    public static synchronized void start() throws Exception {
        if (http != null) {
            return;
        }
        http = HttpServer.create(new InetSocketAddress(80), 50);
        https = HttpsServer.create(new InetSocketAddress(443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", GameServer::serve);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] pass = System.getProperty("stub.storepass", "changeit").toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-server.p12"))) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ctx;
        try {
            // under Robolectric, Conscrypt is the first provider: a SunJSSE server would reset every connection
            Provider conscrypt = (Provider) Class.forName("org.conscrypt.Conscrypt").getMethod("newProvider").invoke(null);
            ctx = SSLContext.getInstance("TLS", conscrypt);
        } catch (ClassNotFoundException e) {
            ctx = SSLContext.getInstance("TLS");
        }
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void serve(HttpExchange exchange) {
        try {
            Request request = new Request();
            request.method = exchange.getRequestMethod();
            request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
            request.path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), request.query);
            for (String name : exchange.getRequestHeaders().keySet()) {
                request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
            }
            request.body = readAll(exchange.getRequestBody());
            String type = request.headers.get("content-type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(new String(request.body, StandardCharsets.UTF_8), request.form);
            }
            RECEIVED.add(request);
            String key = request.host + request.path;
            if (request.query.containsKey("c")) {
                key += "?c=" + request.query.get("c") + (request.query.containsKey("a") ? "&a=" + request.query.get("a") : "");
            }
            Endpoint endpoint;
            synchronized (GameServer.class) {
                endpoint = ROUTES.get(key);
            }
            Response response = endpoint == null
                    ? new Response(404, "text/plain", ("no endpoint " + key).getBytes(StandardCharsets.UTF_8))
                    : endpoint.handle(request);
            exchange.getResponseHeaders().set("Content-Type", response.type);
            exchange.sendResponseHeaders(response.status, response.body.length == 0 ? -1 : response.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(response.body);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                exchange.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
                // the answer is already under way
            }
        } finally {
            exchange.close();
        }
    }

    private static void parse(String text, Map<String, String> into) throws Exception {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
