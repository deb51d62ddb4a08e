/*
 * Performs HTTP calls with one shared OkHttp client and returns results through NetworkCallback on
 * the thread that owns mHandler. GET parameters are appended to the query string, POST, PUT and
 * DELETE parameters are sent as a URL-encoded form, and one POST overload sends a multipart form
 * with a PNG part. Every request goes through sendRequest, which enqueues the call and posts
 * either the body text or a fixed error message back through the handler. FileDownloadCallback is
 * a separate OkHttp callback that writes a response body to a file and reports the saved path the
 * same way.
 */
package com.game.usdk.xutils.http.net;

import android.app.Dialog;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class NetworkUtils implements Network {
    private static final String TAG = NetworkUtils.class.getSimpleName();
    private Dialog dialog;
    private static final int DEFAULT_TIMEOUT = 30;
    /**
     * Handler() binds to the Looper of the thread that builds the singleton, so every callback is
     * delivered on that thread, and that thread must have a Looper.
     */
    Handler mHandler = new Handler();
    private OkHttpClient mOkHttpClient;
    private int mTimeOut = DEFAULT_TIMEOUT;
    private static NetworkUtils mNetworkUtils;

    private NetworkUtils() {
        setTimeOut(DEFAULT_TIMEOUT);
    }

    /**
     * Creates the single instance on the first call and returns it afterwards, so timeouts set
     * with setTimeOut persist for every user.
     */
    public static final NetworkUtils getInstance() {
        if (mNetworkUtils == null) {
            mNetworkUtils = new NetworkUtils();
        }
        return mNetworkUtils;
    }

    /**
     * Rebuilds the client so that connect, read and write timeouts all use the given number of
     * seconds; calls already enqueued keep the previous client.
     */
    public void setTimeOut(int times) {
        mTimeOut = times;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.readTimeout(mTimeOut, TimeUnit.SECONDS);
        builder.writeTimeout(mTimeOut, TimeUnit.SECONDS);
        mOkHttpClient = builder.build();
    }

    public void get(String url, NetworkCallback callback) {
        get(url, null, null, callback);
    }

    public void get(String url, Map<String, String> params, NetworkCallback callback) {
        get(url, null, params, callback);
    }

    @Override
    public void get(String url, Map<String, String> header, Map<String, String> params, NetworkCallback callback) {
        // With null params the url is left untouched. Otherwise each entry is encoded and
        // appended, so a url ending in /p with {a="1 b"} becomes /p?a=1%20b.
        String newUrl = getUrlWithParams(url, params);
        sendRequest(getBuilderWithUrlAndHeader(newUrl, header).build(), callback);
    }

    public void post(String url, Map<String, String> params, NetworkCallback callback) {
        post(url, null, params, callback);
    }

    /**
     * Builds a multipart form with every entry of params as a text part, then content as part
     * "pic" of type image/png, named from the current time in milliseconds plus .png. params must
     * not be null because it is iterated directly.
     */
    public void post(String url, Map<String, String> headers, Map<String, String> params, byte[] content, NetworkCallback callback) {
        String filename = String.valueOf(System.currentTimeMillis()) + ".png";
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/png"), content);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        for (Map.Entry<String, String> item : params.entrySet()) {
            builder.addFormDataPart(item.getKey(), item.getValue());
        }

        RequestBody requestBody = builder.addFormDataPart("pic", filename, fileBody).build();
        Request request = getBuilderWithUrlAndHeader(url, headers).post(requestBody).build();
        sendRequest(request, callback);
    }

    @Override
    public void post(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback) {
        sendRequest(getBuilderWithUrlAndHeader(url, headers).post(getFormBody(params)).build(), callback);
    }

    public void put(String url, Map<String, String> params, NetworkCallback callback) {
        put(url, null, params, callback);
    }

    @Override
    public void put(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback) {
        sendRequest(getBuilderWithUrlAndHeader(url, headers).put(getFormBody(params)).build(), callback);
    }

    public void delete(String url, Map<String, String> params, NetworkCallback callback) {
        delete(url, null, params, callback);
    }

    @Override
    public void delete(String url, Map<String, String> headers, Map<String, String> params, NetworkCallback callback) {
        sendRequest(getBuilderWithUrlAndHeader(url, headers).delete(getFormBody(params)).build(), callback);
    }

    private Request.Builder getBuilderWithUrlAndHeader(String url, Map<String, String> header) {
        Request.Builder builder = new Request.Builder();
        addHeaders(builder, header);
        return builder.url(url);
    }

    private void addHeaders(Request.Builder builder, Map<String, String> headers) {
        if (headers == null || headers.size() <= 0) {
            return;
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            builder.addHeader(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Null or empty params give an empty form body rather than no body, so POST, PUT and DELETE
     * always carry one.
     */
    private RequestBody getFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params == null || params.size() <= 0) {
            return builder.build();
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private String getUrlWithParams(String url, Map<String, String> params) {
        if (params == null) {
            return url;
        }
        Uri.Builder uri = Uri.parse(url).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uri.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return uri.toString();
    }

    /**
     * Any HTTP status counts as success here: the body text is read and passed to onSuccess
     * without checking the status code. Only connection failures, or a failure while reading the
     * body, reach onFailure.
     */
    private void sendRequest(Request request, final NetworkCallback callback) {
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The caller only sees this fixed text; the exception details are printed
                        // but not passed on.
                        callback.onFailure("net error.");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    // 读取响应中途出错，按网络错误回调
                    onFailure(call, e);
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * OkHttp callback that streams a response body into fileSavePath and reports that path on
     * success.
     */
    static class FileDownloadCallback implements Callback {

        final NetworkUtils networkUtils;
        final NetworkCallback callback;
        final String fileSavePath;
        FileDownloadCallback(final NetworkUtils networkUtils, final NetworkCallback callback, final String fileSavePath) {
            this.networkUtils = networkUtils;
            this.callback = callback;
            this.fileSavePath = fileSavePath;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            e.printStackTrace();
            networkUtils.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("net error");
                }
            });
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {

            if (TextUtils.isEmpty(fileSavePath) || !response.isSuccessful()) {
                // 没有保存路径或服务器返回错误状态：不保存，按失败回调
                response.close();
                // The path and status appear only in the printed exception; the callback gets the
                // same fixed "net error" text as for a network failure.
                onFailure(call, new IOException("save path: " + fileSavePath + ", status: " + response.code()));
                return;
            }
            InputStream is = null;
            byte[] buf = new byte[2048];
            int len = 0;
            FileOutputStream fos = null;
            try {
                LoggerU.i("下载文件的长度：" + response.body().contentLength());
                is = response.body().byteStream();
                File file = new File(fileSavePath);
                // A path with no parent makes getParent return null, so new File(null) throws and
                // the catch below reports failure.
                String fileDir = file.getParent();
                new File(fileDir).mkdirs();
                if (!file.exists()){
                    file.createNewFile();
                }
                // FileOutputStream truncates an existing file, so an earlier download at the same
                // path is overwritten, not appended to.
                fos = new FileOutputStream(file);

                // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.flush();
                // 下载完成
            } catch (Exception e) {
                // 下载或写文件出错，文件缺失或不完整，按失败回调
                onFailure(call, new IOException(e));
                return;
            } finally {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }

            // Reached only after the whole body has been written and flushed; onSuccess receives
            // the saved path, not the content.
            this.networkUtils.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(fileSavePath);
                }
            });

        }
    }
}
