package com.selvinex.sdk.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selvinex.sdk.DrataVan;
import com.selvinex.sdk.utils.YqLog;

import org.json.JSONObject;

/**
 * 结果回传：把结果组装成JSON，经 MyResultListener 按 code 交给游戏设置的回调.
 * 消息格式：{"code":code,"state":state,"msg":msg,"data":data}，成功 state=1，失败 state=0.
 */
public class ReturnData {

    private static final String TAG = "ReturnData";
    private static final int STATE_SUCCESS = 1;
    private static final int STATE_FAILED = 0;

    /**
     * JSON 字符串转为对象
     *
     * @return 对象，空字符串或JSON错误时为null
     */
    public static <T> T json2object(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            YqLog.e(TAG, "json2object failed: " + e.getMessage());
            return null;
        }
    }

    public static void setResultSuccess(int code) {
        setResultSuccess(code, "", "");
    }

    public static void setResultSuccess(int code, String msg) {
        setResultSuccess(code, msg, "");
    }

    public static void setResultSuccess(int code, String msg, String data) {
        sendResult(code, STATE_SUCCESS, msg, data);
    }

    public static void setResultFailed(int code, String msg) {
        sendResult(code, STATE_FAILED, msg, "");
    }

    public static void setMessageResult(int code, int state, String msg) {
        sendResult(code, state, msg, "");
    }

    public static void setMessageResult(int code, int state, String msg, JSONObject data) {
        sendResult(code, state, msg, data == null ? "" : data);
    }

    private static void sendResult(int code, int state, String msg, Object data) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("state", state);
            json.put("msg", msg == null ? "" : msg);
            json.put("data", toData(data));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String message = json.toString();
        YqLog.d(TAG, "result: " + message);
        DrataVan.getInstance().getMyResultListener().onResult(code, message);
    }

    /**
     * 能解析为JSON对象的字符串按对象回传，否则按字符串
     */
    private static Object toData(Object data) {
        if (data instanceof String) {
            String text = ((String) data).trim();
            if (text.startsWith("{")) {
                try {
                    return new JSONObject(text);
                } catch (Exception ignored) {
                }
            }
            return data;
        }
        return data == null ? "" : data;
    }
}
