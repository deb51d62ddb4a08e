/*
 * Pairs an outgoing SDK request with the listener that should receive its response; the event
 * handler stores and finds it by the request's transaction.
 */
package com.galrotor.component.third.wechat.wechat;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * 请求记录
 */
public class RequestRecord {
    public final BaseReq req;
    public final OnWechatListener onWechatListener;

    public RequestRecord(BaseReq req, OnWechatListener onWechatListener) {
        this.req = req;
        this.onWechatListener = onWechatListener;
    }
}
