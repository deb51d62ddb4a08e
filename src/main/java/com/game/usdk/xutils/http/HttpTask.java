/*
 * Wraps SDKTask so callers can send a GET or form POST from a parameter map, or a POST with a raw
 * JSON body, with an optional loading dialog that every request from the same instance reuses. For
 * map-based requests the raw response is unpacked in two layers. An outer LogResp envelope says
 * whether the exchange succeeded, then an inner NormalResp code chooses between onSuccess and
 * onError, and the inner "data" field is passed on as a string. The JSON-body route gives the
 * unparsed response straight to the supplied Callback. The two nested adapters hold the same
 * unpacking logic as standalone Callback objects, but parse with fastjson instead of Gson.
 */
package com.game.usdk.xutils.http;

import android.app.Dialog;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.game.usdk.xutils.http.response.LogResp;
import com.game.usdk.xutils.http.response.NormalResp;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.net.HttpUtils;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

public class HttpTask<T> {
    /**
     * Inner response code treated as success; every other value is routed to onError.
     */
    public static final int RET_OK = 1;
    private Context context;
    private Dialog dialog;
    private final Gson gson = new Gson();

    /**
     * The field keeps the application context, while the dialog is built from the context passed
     * in. With showDialog false the dialog stays null and SDKTask skips all dialog handling. The
     * cancel flag sets whether the user can dismiss the dialog.
     */
    public HttpTask(Context context,boolean showDialog, final boolean cancel) {
        this.context = context.getApplicationContext();
        if (showDialog) {
            dialog = LoadingBuilder.createDialog(context, "加载中...");
            dialog.setCancelable(cancel);
        }
    }

    /**
     * Always shows the loading dialog; cancel only decides whether the user can dismiss it.
     */
    public HttpTask(Context context, boolean cancel) {
        this(context, true, cancel);
    }


    public HttpTask(final Context context) {
        this(context, true, false);
    }

    public void get(final String url, final HashMap<String, String> params, final GameSDKCallback callback) {
        request(HttpUtils.METHOD_GET, url, params, callback);
    }

    public void post(final String url, final HashMap<String, String> params, final GameSDKCallback callback) {
        request(HttpUtils.METHOD_POST, url, params, callback);
    }

    public void post(final String url, final HashMap<String, String> params, final GameUSDKCallback callback) {
        request(HttpUtils.METHOD_POST, url, params, callback);
    }

    /**
     * The callback receives the raw response text, with no envelope parsing or code check, unlike
     * get and post.
     */
    public void postJson(final String url, final String json, Callback callback) {
        requestJson(HttpUtils.METHOD_POST, url, json, callback);
    }


    private void requestJson(final String type, final String URL, final String json, Callback callback) {
        new SDKTask(type, URL, json, callback, dialog)
                .asyncExecute();
    }

    /**
     * If LogResp.isSucc() is false, logResp.error goes to onNetError. Otherwise logResp.result is
     * parsed twice: once as NormalResp for code and msg, and once as a JSONObject for "data",
     * which optString turns into "" when absent and into JSON text when it is an object. Example:
     * result {"code":1,"msg":"ok","data":{"id":5}} gives onSuccess("{\"id\":5}", "ok"), while code
     * 2 gives onError(2, msg).
     */
    private void request(final String type, final String URL, final HashMap<String, String> params, GameSDKCallback callback) {

        new SDKTask(type, URL, params, result -> {
            LoggerU.d("httpTask -> request() => resp:" + result);
            LogResp logResp = gson.fromJson(result, LogResp.class);
            String data;
            if (logResp.isSucc()) {
                try {
                    LoggerU.d("logResp=>"+logResp.result);
                    NormalResp normalResp = gson.fromJson(logResp.result, NormalResp.class);
                    data = new JSONObject(logResp.result).optString("data");
                    if (normalResp.getCode() == RET_OK) {
                        callback.onSuccess(data,normalResp.getMsg());
                    } else {
                        callback.onError(normalResp.getCode(), normalResp.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetError(logResp.error);
                }

            } else {
                callback.onNetError(logResp.error);
            }

        }, dialog)
                .asyncExecute();
    }

    /**
     * Same flow as the GameSDKCallback overload, except that onError also receives the data
     * string, so a failing response can still carry a payload to the caller.
     */
    private void request(final String type, final String URL, final HashMap<String, String> params, GameUSDKCallback callback) {

        new SDKTask(type, URL, params, result -> {
            LoggerU.d("httpTask -> request() => resp:" + result);
            LogResp logResp = gson.fromJson(result, LogResp.class);
            String data;
            if (logResp.isSucc()) {
                try {
                    LoggerU.d("logResp=>"+logResp.result);
                    NormalResp normalResp = gson.fromJson(logResp.result, NormalResp.class);
                    data = new JSONObject(logResp.result).optString("data");
                    if (normalResp.getCode() == RET_OK) {
                        callback.onSuccess(data,normalResp.getMsg());
                    } else {
                        callback.onError(normalResp.getCode(), normalResp.getMsg(), data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetError(logResp.error);
                }

            } else {
                callback.onNetError(logResp.error);
            }

        }, dialog)
                .asyncExecute();
    }


    /**
     * Same unpacking as request() for GameSDKCallback, but done with fastjson, whose
     * getString("data") yields null rather than "" when the field is absent.
     */
    static class GameSDKCallbackAdapter implements Callback {
        final HttpTask httpTask;
        final GameSDKCallback callback;

        GameSDKCallbackAdapter(final HttpTask httpTask, final GameSDKCallback callback) {
            this.httpTask = httpTask;
            this.callback = callback;
        }
        @Override
        public void callback(String result) {
            LoggerU.d("httpTask -> request() => resp:" + result);
            LogResp logResp = JSON.parseObject(result, LogResp.class);
            String data;
            if (logResp.isSucc()) {
                try {
                    LoggerU.d("logResp=>"+logResp.result);
                    NormalResp normalResp = JSON.parseObject(logResp.result, NormalResp.class);
                    if (normalResp.getCode() == HttpTask.RET_OK) {
                        data = JSON.parseObject(logResp.result).getString("data");
                        callback.onSuccess(data,normalResp.getMsg());
                    } else {
                        data = JSON.parseObject(logResp.result).getString("data");
                        callback.onError(normalResp.getCode(), normalResp.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetError(logResp.error);
                }

            } else {
                callback.onNetError(logResp.error);
            }
        }
    }

    /**
     * fastjson counterpart of the GameUSDKCallback request path; onError gets the code, the
     * message and the data string.
     */
    static class GameUSDKCallbackAdapter implements Callback {
        final HttpTask httpTask;
        final GameUSDKCallback callback;

        GameUSDKCallbackAdapter(final HttpTask httpTask, final GameUSDKCallback callback) {
            this.httpTask = httpTask;
            this.callback = callback;
        }

        @Override
        public void callback(String result) {

            LoggerU.d("httpTask -> request() => resp:" + result);
            LogResp logResp = JSON.parseObject(result, LogResp.class);
            String data;
            if (logResp.isSucc()) {
                try {
                    LoggerU.d("logResp=>" + logResp.result);
                    NormalResp normalResp = JSON.parseObject(logResp.result, NormalResp.class);
                    if (normalResp.getCode() == HttpTask.RET_OK) {
                        data = JSON.parseObject(logResp.result).getString("data");
                        callback.onSuccess(data, normalResp.getMsg());
                    } else {
                        data = JSON.parseObject(logResp.result).getString("data");
                        callback.onError(normalResp.getCode(), normalResp.getMsg(), data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetError(logResp.error);
                }

            } else {
                callback.onNetError(logResp.error);
            }
        }
    }
}
