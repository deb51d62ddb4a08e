/*
 * Shares to QQ Zone through the Tencent SDK, and links are the only content it actually sends.
 * init must run first: it keeps the context and creates the Tencent instance from the QQ app id in
 * the share options. Text, image and mini-program requests each call the base method, then report
 * CODE_ERR_SHARE_TYPE_NOT_SUPPORT through ShareCore. urlShare packs title, description, link and
 * thumbnail into a Bundle for shareToQzone, and the listener turns each SDK outcome into a
 * ShareCore.errorCallback call.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class QQSpaceShareScene extends BaseShareScene {

    private Tencent tencent;
    private Context context;

    @Override
    public void init(Context context, final ShareOptions shareOptions) {
        wLog("init()" + shareOptions);
        this.context = context;
        // The SDK instance gets the application context, while the field keeps the raw context for
        // the Activity check before sharing.
        tencent = Tencent.createInstance(shareOptions.getShareParams().getQQShareParams().appId, context.getApplicationContext());
    }

    @Override
    public void textShare(TextShareConfig shareConfig) {
        super.textShare(shareConfig);

        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持纯文本分享。");
    }

    @Override
    public void imageShare(ImageShareConfig shareConfig) {
        super.imageShare(shareConfig);

        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持纯图片分享。");
    }

    @Override
    public void urlShare(UrlShareConfig shareConfig) {
        super.urlShare(shareConfig);
        qqShareCore(shareConfig.getTitle(),shareConfig.getDesc(),shareConfig.getShareUrl(),shareConfig.getThumbUrl());
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareConfig) {
        super.miniProgramShare(shareConfig);

        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持小程序分享。");
    }

    @Override
    protected void wLog(String log) {
        LoggerU.i("[QQShareScene] " + log);
    }

    private void qqShareCore(String title, String summary, String targetUrl, String iconUrl) {
        // Returns without any callback if init never ran or was given a context that is not an
        // Activity.
        if (tencent == null || !(context instanceof Activity)) return;


        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", summary);
        params.putString("targetUrl", targetUrl);
        // The SDK takes images as a list; here it holds only the thumbnail URL, which may be null.
        ArrayList<String> images = new ArrayList<>();
        images.add(iconUrl);
        params.putStringArrayList("imageUrl", images);

        tencent.shareToQzone((Activity) context, params, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                // Completion is reported through errorCallback with code 0, not through a separate
                // success call.
                ShareCore.instance().errorCallback(0, "分享已完成。");
            }

            @Override
            public void onError(UiError uiError) {
                String txt;
                // Appends 。 only when the trimmed message lacks one, so "network error" becomes
                // "network error。" while a message already ending in 。 is kept as is.
                if (uiError.errorMessage.trim().endsWith("。")) {
                    txt = uiError.errorMessage;
                } else {
                    txt = uiError.errorMessage + "。";
                }
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "分享失败：" + txt);
            }

            @Override
            public void onCancel() {
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_CANCEL, "取消分享。");
            }

            // Warnings are ignored and fire no callback.
            @Override
            public void onWarning(int i) {

            }
        });
    }


}
