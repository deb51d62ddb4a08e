package com.game.usdk.weidget.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 带 JS 桥的 WebView：页面通过 window.sdkBridge.call(方法名, 参数JSON) 调用 JsApi 中带 @JavascriptInterface 的方法，
 * 原生通过 callHandler 调用页面的 window 方法。
 */
public class DWebView extends WebView {

    public static final String BRIDGE_NAME = "sdkBridge";

    private static final int REQUEST_CODE_FILE_CHOOSER = 0x5D01;

    private Object jsApi;
    private ValueCallback<Uri[]> filePathCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                }
                filePathCallback = callback;
                Context ctx = getContext();
                if (!(ctx instanceof Activity)) {
                    filePathCallback = null;
                    return false;
                }
                try {
                    ((Activity) ctx).startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                } catch (Exception e) {
                    LoggerU.e("[DWebView] open file chooser failed: " + e.getMessage());
                    filePathCallback = null;
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 设置 JS 可调用的对象（方法需带 @JavascriptInterface，参数为一个 JSONObject）
     */
    public void setJavascriptInterface(Object api) {
        this.jsApi = api;
        addJavascriptInterface(new Bridge(), BRIDGE_NAME);
    }

    /**
     * 调用页面 window 上的方法
     */
    public void callHandler(final String method, final Object[] args) {
        final String script = "window." + method + " && window." + method + ".apply(window, "
                + new JSONArray(Arrays.asList(args == null ? new Object[0] : args)) + ")";
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LoggerU.i("[DWebView] callHandler: " + script);
                evaluateJavascript(script, null);
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER) {
            return;
        }
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    private class Bridge {

        @JavascriptInterface
        public String call(String method, String argsJson) {
            if (jsApi == null || TextUtils.isEmpty(method)) {
                return "";
            }
            try {
                Method m = jsApi.getClass().getMethod(method, JSONObject.class);
                if (!m.isAnnotationPresent(JavascriptInterface.class)) {
                    LoggerU.e("[DWebView] method is not a @JavascriptInterface: " + method);
                    return "";
                }
                JSONObject args = new JSONObject(TextUtils.isEmpty(argsJson) ? "{}" : argsJson);
                Object ret = m.invoke(jsApi, args);
                return ret == null ? "" : ret.toString();
            } catch (NoSuchMethodException e) {
                LoggerU.e("[DWebView] no js method: " + method);
            } catch (Exception e) {
                LoggerU.e("[DWebView] js call " + method + " failed: " + e);
            }
            return "";
        }
    }
}
