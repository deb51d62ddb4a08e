/*
 * Matches SDK responses to the requests sent earlier and routes each outcome to the listener
 * stored with it. Each request is recorded by its transaction string before sending. handleResp
 * removes the record by the response's transaction, so a record is answered at most once, then
 * dispatches on the response type to the auth or share handler. Responses with no record go to the
 * optional unknown-request callback instead. Incoming requests are only logged.
 */
package com.galrotor.component.third.wechat.wechat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信事件处理
 */
class RealWechatApiEventHandler {
    /**
     * Static, so records outlive any single handler instance. A second record with the same
     * transaction replaces the first, whose listener then never hears back.
     */
    private static final Map<String, RequestRecord> requestRecords = new HashMap<>();

    void addRequestRecord(RequestRecord requestRecord) {
        requestRecords.put(requestRecord.req.transaction, requestRecord);
    }

    void handleReq(Context context, BaseReq req) {
        Log.i(Wechat.TAG, "onReq");
    }

    void handleResp(Context context, BaseResp resp, OnNonWechatRequestCallback onNonWechatRequestCallback) {
        Log.i(Wechat.TAG, "onResp");
        Log.i(Wechat.TAG, "type:" + resp.getType() + ", code:" + resp.errCode);

        // Removing rather than reading drops the record whether or not its type is handled below.
        RequestRecord requestRecord = requestRecords.remove(resp.transaction);
        if (requestRecord == null) {
            Log.w(Wechat.TAG, "Non wechat request resp, not handle.");
            if (onNonWechatRequestCallback != null) {
                onNonWechatRequestCallback.onNonWechatRequest();
            }
            return;
        }

        switch (resp.getType()) {
            case ConstantsAPI.COMMAND_SENDAUTH: // 授权
                handleAuthResp(context, requestRecord, ((SendAuth.Resp) resp));
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX: // 分享
                handleShareResp(context, requestRecord, ((SendMessageToWX.Resp) resp));
                break;
            // Any other response type ends here, with the record already removed and no listener
            // called.
            default:
                break;
        }
    }

    private void handleAuthResp(Context context, RequestRecord requestRecord, SendAuth.Resp resp) {
        // The cast holds for records built through Wechat.auth, which pairs an AuthRequest with an
        // OnAuthListener.
        OnAuthListener onAuthListener = (OnAuthListener) requestRecord.onWechatListener;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                SendAuth.Req req = (SendAuth.Req) requestRecord.req;
                // The response state must equal the random state sent with the request. A mismatch
                // is reported as a cancel, never as success.
                if (TextUtils.equals(req.state, resp.state)) {
                    String code = resp.code;
                    onAuthListener.onSuccess(code);
                } else {
                    onAuthListener.onCancel();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                onAuthListener.onCancel();
                break;
            default:
                onAuthListener.onFailure(resp.errCode);
                break;
        }
    }

    private void handleShareResp(Context context, RequestRecord requestRecord, SendMessageToWX.Resp resp) {
        OnShareListener onShareListener = (OnShareListener) requestRecord.onWechatListener;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                onShareListener.onSuccess();
                break;
            // Share responses treat only a user cancel as a cancel; every other non-OK code
            // becomes onFailure.
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                onShareListener.onCancel();
                break;
            default:
                onShareListener.onFailure(resp.errCode);
                break;
        }
    }

}
