/*
 * Runs blocking HTTP GET and form POST requests that return the response body as one string, or
 * null on a non-200 status or any exception. Both encode a parameter map with urlParamsFormat, and
 * for HTTPS first reset the process-wide default SSL socket factory and attach HOSTNAME_VERIFIER.
 * Builder gathers URL, method, parameters and callback into an Http holder, runs the blocking call
 * on one of three static single-thread executors, and hands the result to the callback on the
 * activity's UI thread.
 */
package com.selvinex.sdk.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.selvinex.sdk.utils.YqLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

/**
 * 网络访问工具类
 */

public class YqHttpUtils {

    /**
     * 回调
     *
     * @param <T> t result data
     */
    public interface IDataCallBack<T> {
        void result(T t);
    }

    private static final String NAME_VALUE_SEPARATOR = "=";
    private static final String PARAMETER_SEPARATOR = "&";
    /**
     * Rejects empty host names and any host listed in VERIFY_HOST_NAME_ARRAY, then defers to the
     * platform's default verifier; with the array empty as declared, only the empty check and the
     * default verifier apply.
     */
    public static final HostnameVerifier HOSTNAME_VERIFIER;
    private static final String[] VERIFY_HOST_NAME_ARRAY = new String[]{
    };

    static {
        HOSTNAME_VERIFIER = new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                if (TextUtils.isEmpty(hostname)) {
                    return false;
                }
                List<String> verifyList = Arrays.asList(VERIFY_HOST_NAME_ARRAY);
                return !verifyList.contains(hostname)
                        && HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
            }
        };
    }

    /**
     * 网络联接访问Get方式
     *
     * @param url
     * @param map 请求参数键值对
     * @return json字符串
     */
    public static String httpGet(String url, Map<String, Object> map) {
        URL u = null;
        HttpURLConnection conn = null;
        InputStreamReader in = null;
        String data = null;
        BufferedReader buffer = null;
        try {
            // The ? is appended even when map is null, so the request goes to url followed by a
            // bare ?; the log line below prints url without the query.
            String fullUrl = url + "?" + (map != null ? urlParamsFormat(map, "UTF-8") : "");
            YqLog.d("the url is " + url);
            u = new URL(fullUrl);
            if (u.getProtocol().toUpperCase().equals("HTTPS")) {
                // Must run before openConnection, because a new HttpsURLConnection takes the
                // default socket factory current at its creation.
                useDefaultTrust();
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) u.openConnection();
                httpsURLConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
                conn = httpsURLConnection;
            } else {
                conn = (HttpURLConnection) u.openConnection();
            }
            // getResponseCode sends the request and stores the code, so the second call in the
            // else branch reads it again without resending.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(conn.getInputStream());
                buffer = new BufferedReader(in);
                String inputLine = null;
                StringBuffer resultBuffer = new StringBuffer();
                // readLine strips line breaks, so a multi-line body comes back joined with no
                // separators.
                while ((inputLine = buffer.readLine()) != null) {
                    resultBuffer.append(inputLine);
                }
                data = resultBuffer.toString();
            } else {
                YqLog.e("get connection failed. code:" + conn.getResponseCode() + ";url:" + url);
            }
        } catch (Exception e) {
            // Exceptions are printed and swallowed, leaving data null, so callers cannot tell a
            // network failure from a non-200 status.
            e.printStackTrace();
        } finally {
            disconnect(conn);
            close(in);
        }
        return data;
    }

    /**
     * 网络联接访问Post方式
     *
     * @param url
     * @param map
     * @return
     */
    public static String httpPost(String url, Map<String, Object> map) {
        URL u = null;
        HttpURLConnection con = null;
        String postData = "";
        // 尝试发送请求
        String result = null;
        InputStreamReader in = null;
        try {
            if (map != null) {
                postData = urlParamsFormat(map, "UTF-8");
            }
            YqLog.d(url);
            u = new URL(url);
            if (u.getProtocol().toUpperCase().equals("HTTPS")) {
                useDefaultTrust();
                HttpsURLConnection httpsURLConnection = (HttpsURLConnection) u.openConnection();
                httpsURLConnection.setHostnameVerifier(HOSTNAME_VERIFIER);
                con = httpsURLConnection;
            } else {
                con = (HttpURLConnection) u.openConnection();
            }
            // All request settings must come before getOutputStream, which connects; setting them
            // afterwards throws IllegalStateException.
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("Charset", "utf-8");
            DataOutputStream outputStream = new DataOutputStream(con.getOutputStream());
            // writeBytes keeps only the low byte of each char, which is enough because URLEncoder
            // output is plain ASCII.
            outputStream.writeBytes(postData);
            outputStream.flush();
            outputStream.close();
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = new InputStreamReader(con.getInputStream());
                BufferedReader bufferedReader = new BufferedReader(in);
                StringBuilder resultBuffer = new StringBuilder();
                String tempLine;
                while ((tempLine = bufferedReader.readLine()) != null) {
                    resultBuffer.append(tempLine);
                }
                result = resultBuffer.toString();
            } else {
                YqLog.e("post connection failed. code:" + con.getResponseCode() + ";url:" + url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            disconnect(con);
            close(in);
        }
        return result;
    }


    /**
     * Builds an application/x-www-form-urlencoded string in the map's iteration order, skipping
     * entries whose key is null or empty or whose value string is empty; a null value becomes the
     * text null through String.valueOf and is sent. Example: a=1, b="x y", c="" in that order
     * gives a=1&b=x+y.
     */
    public static String urlParamsFormat(Map<String, Object> params, String charset) throws UnsupportedEncodingException {
        StringBuilder urlParamsStringBuilder = new StringBuilder();
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = String.valueOf(params.get(key));
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                key = URLEncoder.encode(key, charset);
                value = URLEncoder.encode(value, charset);
                // The separator goes only between kept pairs, so skipped entries never leave a
                // leading or doubled &.
                if (urlParamsStringBuilder.length() > 0) {
                    urlParamsStringBuilder.append(PARAMETER_SEPARATOR);
                }
                urlParamsStringBuilder.append(key).append(NAME_VALUE_SEPARATOR).append(value);
            }
        }
        return urlParamsStringBuilder.toString();
    }

    /**
     * Replaces the default SSL socket factory for every later HttpsURLConnection in the process
     * with a new TLS context built from the system key and trust managers; on failure the previous
     * factory stays in place.
     */
    public static void useDefaultTrust() {
        SSLContext sc;
        try {
            sc = SSLContext.getInstance("TLS");
            // 使用系统默认的证书校验
            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts null and prints rather than throws any failure, so it can run in finally blocks;
     * disconnect below follows the same rule.
     */
    public static void close(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void disconnect(HttpURLConnection urlConnection) {
        if (urlConnection != null) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Collects settings into one Http instance through chained setters; a do*Async method must be
     * called last, since it stores the callback and queues the request.
     */
    public static class Builder {
        private final Http http;

        /**
         * Static, so all builders share these three queues: requests on one queue run one at a
         * time in submission order, while the three queues run alongside each other.
         */
        private static final ExecutorService loginExecutor = Executors.newSingleThreadExecutor();
        private static final ExecutorService executor = Executors.newSingleThreadExecutor();
        private static final ExecutorService subCommitInfoExecutor = Executors.newSingleThreadExecutor();

        private Builder(Activity act) {
            http = new Http(act);
        }

        public static Builder create(Activity activity) {
            return new Builder(activity);
        }

        public Builder setUrl(String url) {
            http.url = url;
            return this;
        }

        public Builder isPost(boolean post) {
            http.isPost = post;
            return this;
        }

        public Builder setParams(Map<String, Object> params) {
            http.params = params;
            return this;
        }

        /**
         * 登录专用请求
         *
         * @param http
         */
        public void doLoginAsync(IDataCallBack<String> http) {
            this.http.callBack = http;
            loginExecutor.execute(this::doHttp);
        }

        /**
         * 提交信息专用线程
         *
         * @param http
         */
        public void doSubAsync(IDataCallBack<String> http) {
            this.http.callBack = http;
            subCommitInfoExecutor.execute(this::doHttp);
        }

        public void doAsync(IDataCallBack<String> http) {
            this.http.callBack = http;
            executor.execute(this::doHttp);
        }

        /**
         * Runs on an executor thread. The result reaches the callback on the UI thread only while
         * the activity is still referenced; if it was collected, or was null from the start, the
         * result is dropped and the callback never runs.
         */
        private void doHttp() {
            String data = http.isPost ? httpPost(http.url, http.params) : httpGet(http.url, http.params);
            if (http.act.get() != null)
                http.act.get().runOnUiThread(() -> http.callBack.result(data));
        }

    }

    private static class Http {
        /**
         * Held weakly so a queued request does not keep a finished activity in memory.
         */
        private final WeakReference<Activity> act;
        private String url;
        /**
         * Defaults to POST, so a builder that never calls isPost sends a form POST.
         */
        boolean isPost = true;
        Map<String, Object> params;
        IDataCallBack<String> callBack;

        Http(Activity activity) {
            act = new WeakReference<>(activity);
        }
    }

}
