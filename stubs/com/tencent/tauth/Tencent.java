/*
 * Stand-in for the QQ Connect SDK (com.tencent.tauth.Tencent, not on Maven Central): a plain share service.
 * It checks what the real SDK checks before handing a share to the QQ app (app id, QQ installed, the required bundle
 * keys) and answers on the main thread; with every check passed the share counts as done.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONObject;

import java.io.File;

public class Tencent {

    private static final String TAG = "Tencent";
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private static boolean permissionGranted;

    private final String appId;
    private final Context context;
    private final String authorities;

    private Tencent(String appId, Context context, String authorities) {
        this.appId = appId;
        this.context = context;
        this.authorities = authorities;
    }

    public static void setIsPermissionGranted(boolean granted) {
        permissionGranted = granted;
    }

    public static Tencent createInstance(String appId, Context context, String authorities) {
        return new Tencent(appId, context, authorities);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context, null);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, false);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        share(activity, params, listener, true);
    }

    private void share(Activity activity, Bundle params, final IUiListener listener, boolean qzone) {
        final UiError error = check(activity, params, qzone);
        Log.i(TAG, (qzone ? "shareToQzone" : "shareToQQ") + " appId=" + appId + " params=" + params
                + " permissionGranted=" + permissionGranted + " authorities=" + authorities
                + (error == null ? " -> done" : " -> " + error));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (error != null) {
                    listener.onError(error);
                } else {
                    listener.onComplete(new JSONObject());
                }
            }
        });
    }

    private UiError check(Activity activity, Bundle params, boolean qzone) {
        if (TextUtils.isEmpty(appId)) {
            return new UiError(-1, "appId 为空", "");
        }
        if (activity == null || params == null) {
            return new UiError(-5, "参数错误", "");
        }
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new UiError(-6, "未安装QQ", "");
        }
        int reqType = params.getInt("req_type", 1);
        if (reqType == 5 && !qzone) {
            String path = params.getString("imageLocalUrl");
            if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                return new UiError(-5, "本地图片不存在", "");
            }
        } else if (reqType == 1) {
            if (TextUtils.isEmpty(params.getString("targetUrl"))) {
                return new UiError(-5, "targetUrl 为空", "");
            }
        } else {
            return new UiError(-5, "不支持的分享类型 " + reqType, "");
        }
        return null;
    }
}
