/*
 * Base for API classes that send requests through the NetworkUtils singleton with fixed platform
 * and agent headers, and that receive the outcome as their own NetworkCallback. onSuccess parses
 * the server JSON into code, msg and data, sends code 1 to the subscriber's onSuccess and any
 * other code to onError. Transport failures go to onNetError. The subscriber and the optional
 * dialog are instance fields, so each response reaches whichever callback was set most recently on
 * this instance.
 */
package com.game.usdk.xutils.http.net;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApi implements NetworkCallback {

    protected SDKNetworkCallback mCallBack;
    /**
     * Sent as headers on every request; agent is the model and the OS release joined by a slash,
     * such as M/13 for model M on release 13.
     */
    private Map<String, String> mHeader = new HashMap<>();

    private static final String PLATFORM = "platform";
    private static final String AGENT = "agent";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";

    private static final int SUCCESS = 1;//成功状态

    private Dialog mDialog;

    public BaseApi(Context context) {
        mHeader.put(PLATFORM, "android");
        mHeader.put(AGENT, Build.MODEL + "/" + Build.VERSION.RELEASE);
    }

    protected void get(String url, SDKNetworkCallback callback) {
        mCallBack = callback;
        NetworkUtils.getInstance().get(url, mHeader, null, this);
    }

    /**
     * This overload, and the other ones without a callback parameter, leave mCallBack unchanged.
     * One of the two callback-setting overloads must have run earlier on this instance for the
     * response to be delivered.
     */
    protected void get(String url, Map<String, String> param) {

        NetworkUtils.getInstance().get(url, mHeader, param, this);
    }

    protected void post(String url) {
        NetworkUtils.getInstance().post(url, mHeader, null, this);

    }

    protected void post(String url, Map<String, String> param) {
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }

    /**
     * The dialog is stored so that either response path dismisses it before notifying the
     * callback.
     */
    protected void post(String url, Map<String, String> param, Dialog dialog, SDKNetworkCallback callback) {
        mDialog = dialog;
        mCallBack = callback;
        NetworkUtils.getInstance().post(url, mHeader, param, this);
    }

    protected void post(String url, Map<String, String> param, byte[] content) {
        NetworkUtils.getInstance().post(url, mHeader, param, content, this);
    }

    private String getMessage(String result) {
        try {
            return new JSONObject(result).optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public void onSuccess(String result) {
        try {
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
                mDialog = null;
            }
        } catch (Exception e) {
        }
        // A null body goes straight to onError with code -1 and empty data.
        if (result == null) {
            mCallBack.onError(-1, "request error.", "");
            return;
        }
        // getServerResponseCode gives 0 when the code field is missing and -1 when the text is not
        // JSON. In that second case the JSONObject below also throws, and the catch reports that
        // code. Example: {"code":1,"msg":"ok","data":"x"} calls onSuccess(1, "ok", "x").
        int code = getServerResponseCode(result);
        try {
            final JSONObject jsonObject = new JSONObject(result);
            String data = jsonObject.optString("data", "");
            String err = getServerResponseMsg(result);
            LoggerU.i("onDealSuccess: code:" + code + " result:" + result);
            if (code == SUCCESS) {
                mCallBack.onSuccess(code, err, data);
            } else {
                mCallBack.onError(code, err, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.onError(code, "请求异常。", "返回数据格式异常。");
        }

    }

    @Override
    public void onFailure(String msg) {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        mCallBack.onNetError(msg);
    }

    protected int getServerResponseCode(String result) {
        try {
            return new JSONObject(result).optInt("code");
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    protected String getServerResponseMsg(String result) {
        try {
            return new JSONObject(result).optString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    protected String getServerResponseData(String result) {
        try {
            return new JSONObject(result).optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
