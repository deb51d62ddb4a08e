package com.game.usdk.xutils.tools.net;

import com.game.usdk.xutils.http.response.LogResp;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步 HTTP 请求，结果包装为 LogResp 的 JSON 文本。
 */
public class HttpUtils {

    public static final String METHOD_GET = "GET";
    public static final String METHOD_POST = "POST";
    private static final int TIMEOUT = 30 * 1000;

    public static String get(String url, HashMap<String, String> params) {
        String query = encode(params);
        if (!query.isEmpty()) {
            url = url + (url.contains("?") ? "&" : "?") + query;
        }
        return request(METHOD_GET, url, null, null);
    }

    public static String post(String url, HashMap<String, String> params) {
        return request(METHOD_POST, url, "application/x-www-form-urlencoded; charset=UTF-8", encode(params));
    }

    public static String postJson(String url, String json) {
        return request(METHOD_POST, url, "application/json; charset=UTF-8", json);
    }

    private static String encode(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    private static String request(String method, String url, String contentType, String body) {
        LogResp resp = new LogResp();
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = conn.getResponseCode();
            if (status >= 200 && status < 300) {
                resp.setSucc(true);
                resp.setResult(read(conn.getInputStream()));
                resp.setError("");
            } else {
                resp.setSucc(false);
                resp.setResult("");
                resp.setError("HTTP " + status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            resp.setSucc(false);
            resp.setResult("");
            resp.setError(String.valueOf(e));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return new Gson().toJson(resp);
    }

    private static String read(InputStream in) throws Exception {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
