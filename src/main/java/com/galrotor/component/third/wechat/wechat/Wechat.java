/*
 * Public entry point for WeChat login and sharing. Each method rejects null arguments through
 * Preconditions and then delegates to WechatHelper. init must come first, with the app id; auth
 * and share called before it only log an error and return, without calling the listener.
 * handleIntent feeds incoming SDK intents back so that responses reach the listeners given to auth
 * and share.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.Context;
import android.content.Intent;

import com.galrotor.base.common.util.Preconditions;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;

public class Wechat {

    /**
     * Logcat 日志的 Tag
     */
    public static final String TAG = Wechat.class.getSimpleName();

    public static void init(Context context, String appId) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(appId);
        WechatHelper.init(context, appId);
    }

    public static void auth(Context context, AuthRequest request, OnAuthListener onAuthListener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(onAuthListener);
        WechatHelper.start(context, request, onAuthListener);
    }

    public static void share(Context context, ShareRequest request, OnShareListener onShareListener) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(request);
        Preconditions.checkNotNull(onShareListener);
        WechatHelper.start(context, request, onShareListener);
    }

    public static void handleIntent(Context context, Intent intent, OnNonWechatRequestCallback onNonWechatRequestCallback) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(intent);
        Preconditions.checkNotNull(onNonWechatRequestCallback);
        WechatHelper.handleIntent(context, intent, onNonWechatRequestCallback);
    }

}
