/*
 * Holds the single SDK API object and the request flow around it. init creates and registers the
 * API once, and registers it again whenever the refresh broadcast arrives. start checks init and
 * installation, then builds an auth or share request from the caller's request object. sendReq
 * records that request with its listener before sending. handleIntent passes incoming intents to
 * the SDK with a handler that forwards responses to the shared event handler, which matches them
 * to those records.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import com.galrotor.base.common.util.ResourceUtils;
import com.galrotor.component.third.wechat.wechat.request.AuthRequest;
import com.galrotor.component.third.wechat.wechat.request.RequestType;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ShareType;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigInteger;
import java.security.SecureRandom;

/**
 * 微信小助手
 *
 */
final class WechatHelper {
    /**
     * Null until init. start checks for null, but handleIntent and the refresh receiver use it
     * directly.
     */
    private static IWXAPI api;
    private static final RealWechatApiEventHandler realWechatApiEventHandler = new RealWechatApiEventHandler();
    /**
     * Source of the random state attached to each auth request.
     */
    private static final SecureRandom secureRandom = new SecureRandom();

    /**
     * 初始化
     */
    static void init(Context context, String appId) {
        // Only the first call takes effect. Later calls, even with a different appId, keep the
        // existing API and receiver.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
            api.registerApp(appId);
            BroadcastReceiver wxApiRegistReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    api.registerApp(appId);
                }
            };
            IntentFilter filter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
            context.registerReceiver(wxApiRegistReceiver, filter);
        }
    }

    /**
     * 检查微信是否已安装，未安装时提示并返回 false
     */
    private static boolean isWechatAppInstalled(Context context) {
        if (api.isWXAppInstalled()) {
            return true;
        }
        int stringId = ResourceUtils.getStringId(context, "wechat_component_please_install_wechat_app_first");
        Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 开始操作
     *
     * @param context            上下文
     * @param operateType        操作类型
     * @param onWechatListener 操作回调监听
     */
    static void start(Context context, RequestType operateType, OnWechatListener onWechatListener) {
        if (api == null) {
            Log.e(Wechat.TAG, "please init first.");
            return;
        }

        // A missing app ends the call after the toast, without calling the listener.
        if (!isWechatAppInstalled(context)) {
            return;
        }

        // 1、获取 req
        BaseReq req = null;

        // A request object of any other type leaves req null and reaches the unsupported-type
        // toast below.
        if (operateType instanceof AuthRequest) {
            req = obtainAuthReq(((AuthRequest) operateType));
        } else if (operateType instanceof ShareRequest) {
            req = obtainShareReq(((ShareRequest) operateType));
        }

        // 2、检验 req，错误则提示
        if (req != null) {
            sendReq(new RequestRecord(req, onWechatListener));
        } else {
            // An unsupported type is reported by toast only; the listener is never called.
            int stringId = ResourceUtils.getStringId(context, "wechat_component_unsupported_operate_type");
            Toast.makeText(context, stringId, Toast.LENGTH_SHORT).show();
        }
    }

    private static SendAuth.Req obtainAuthReq(AuthRequest operateType) {
        SendAuth.Req req = new SendAuth.Req();
        req.transaction = operateType.transaction;
        // Asks for the user-info scope. The transaction comes from the caller's request, so the
        // response can be matched back to its record.
        req.scope = "snsapi_userinfo";
        req.state = newState();
        return req;
    }

    private static String newState() {
        // Yields a random number below 2 to the 128th written in hex, up to 32 digits. Leading
        // zeros are dropped, so shorter strings can occur.
        return new BigInteger(128, secureRandom).toString(16);
    }

    private static BaseReq obtainShareReq(ShareRequest operateType) {
        ShareType shareType = operateType.shareType;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = operateType.transaction;
        // The share type builds the message body; the scene is copied unchanged from the request.
        req.message = shareType.buildShareMessage();
        req.scene = operateType.scene;
        return req;
    }

    static void handleIntent(final Context context, Intent intent, final OnNonWechatRequestCallback onNonWechatRequestCallback) {
        IWXAPIEventHandler wxApiEventHandler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
                realWechatApiEventHandler.handleReq(context, baseReq);
            }

            @Override
            public void onResp(BaseResp baseResp) {
                realWechatApiEventHandler.handleResp(context, baseResp, onNonWechatRequestCallback);
            }
        };
        // The SDK receives a copy of the incoming intent; api must already have been set by init.
        api.handleIntent(new Intent(intent), wxApiEventHandler);
    }

    static void sendReq(RequestRecord requestRecord) {
        Log.i(Wechat.TAG, "send req");
        // Recording before sending means the record already exists when the matching response
        // comes back.
        realWechatApiEventHandler.addRequestRecord(requestRecord);
        api.sendReq(requestRecord.req);
    }

}
