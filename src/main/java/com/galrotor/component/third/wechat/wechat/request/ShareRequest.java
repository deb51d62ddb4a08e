package com.galrotor.component.third.wechat.wechat.request;

import com.galrotor.component.third.wechat.wechat.request.share.ShareType;

/**
 * 微信分享
 */
public class ShareRequest extends RequestType {
    /**
     * 分享场景：0 会话（SendMessageToWX.Req.WXSceneSession），1 朋友圈（SendMessageToWX.Req.WXSceneTimeline）
     */
    public final int scene;
    public final ShareType shareType;

    public ShareRequest(int scene, ShareType shareType) {
        super();
        this.scene = scene;
        this.shareType = shareType;
    }

}
