/*
 * Shares to QQ through the Tencent SDK. init creates a Tencent instance from the configured QQ app
 * id and the app's ".sharefileprovider" authority, so it must run before share. Images are shared
 * as a local file path, downloaded first when given an http address; links are shared as
 * image-and-text cards. Text and mini-program types are refused with a not-supported error. Both
 * SDK calls need the init context to be an Activity, otherwise nothing is shared and no callback
 * fires. SDK results are mapped onto ShareCore's callbacks.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;

public class QQShareScene extends BaseShareScene {

    private Tencent tencent;

    private String authorities;

    private Context context;

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("init()" + shareOptions);
        this.context = context;
        // Sets the SDK's permission-granted flag before createInstance is called.
        Tencent.setIsPermissionGranted(true);
        authorities = context.getPackageName() + ".sharefileprovider";
        // Uses the same ".sharefileprovider" authority as DefaultShare, built from the package
        // name.
        tencent = Tencent.createInstance(shareOptions.getShareParams().getQQShareParams().appId, context.getApplicationContext(), authorities);
    }

    @Override
    public void textShare(TextShareConfig shareData) {
        super.textShare(shareData);
        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持纯文本分享。");
    }

    @Override
    public void imageShare(ImageShareConfig shareData) {
        super.imageShare(shareData);
        // Only the image URL is used; any bitmap in the config is ignored by this scene.
        qqImageShare(shareData.getImageUrl());
    }

    @Override
    public void urlShare(UrlShareConfig shareData) {
        super.urlShare(shareData);
        // The thumbnail URL becomes the card's image.
        qqUrlShare(shareData.getTitle(), shareData.getDesc(), shareData.getShareUrl(), shareData.getThumbUrl());
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareData) {
        super.miniProgramShare(shareData);
        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持小程序分享。");
    }

    @Override
    protected void wLog(String msg) {
        LoggerU.i("[QQShareScene] " + msg);
    }

    private void qqImageShare(String imageUri) {
        wLog("开始qq图片分享");

        // Fails at once on an empty path. An address starting with "http" is downloaded, and this
        // method is called again with the url the loader returns; any other value is treated as a
        // local file path.
        if (TextUtils.isEmpty(imageUri)) {
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "本地图片地址不能为空。");
            return;
        }

        if (imageUri.startsWith("http")) {
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(imageUri, new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String url) {
                    qqImageShare(url);
                }
            });
        } else {
            qqImageInternalShare(imageUri);
        }
    }

    private void qqImageInternalShare(String imgSavePath) {
        File file = new File(imgSavePath);
        if (!file.exists()) {
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "本地图片不存在。");
            return;
        }

        try {
            // 5 * 1024 * 1024 = 5242880 bytes; the check is ">=", so a file of exactly 5 MB is
            // rejected.
            if (file.length() >= 5 * 1024 * 1024) {
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "图片太大，请压缩到5M内再分享!");
                wLog("doShareImageToQQ -- error: 图片太大，请压缩到5M内再分享!");
                return;
            }

            if (tencent != null) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    Bundle bundle = new Bundle();
                    // 5：纯图片分享
                    bundle.putInt("req_type", 5);
                    bundle.putString("imageLocalUrl", imgSavePath);
                    tencent.shareToQQ(act, bundle, new IUiListener() {
                        @Override
                        public void onComplete(Object o) {
                            // Completion goes through errorCallback with code 0, while the link
                            // share reports completion through shareSuccess.
                            ShareCore.instance().errorCallback(0, "分享已完成。");
                        }

                        @Override
                        public void onError(UiError uiError) {
                            // A full-width period is added only when the trimmed message does not
                            // already end with one, so "失败" becomes "失败。" and "失败。" stays as it
                            // is.
                            String msg = uiError.errorMessage.trim().endsWith("。") ? uiError.errorMessage : (uiError.errorMessage + "。");
                            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "分享失败：" + msg);
                        }

                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_CANCEL, "取消分享。");
                        }

                        @Override
                        public void onWarning(int code) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            // Exceptions, including those thrown by the SDK call, are only printed; no error
            // callback is sent.
            e.printStackTrace();
        }
    }

    private void qqUrlShare(final String title, final String desc, final String url, final String thumb) {
        wLog("开始qq链接分享");
        try {
            if (tencent != null) {
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    final Bundle bundle = new Bundle();
                    // 1：图文链接分享
                    bundle.putInt("req_type", 1);
                    bundle.putString("title", title);
                    bundle.putString("summary", desc);
                    bundle.putString("targetUrl", url);
                    bundle.putString("imageUrl", thumb);
                    tencent.shareToQQ(act, bundle, new IUiListener() {

                        @Override
                        public void onComplete(Object o) {
                            // Success on a link share goes to the share callback's shareSuccess.
                            ShareCore.instance().getShareCallback().shareSuccess();
                        }

                        @Override
                        public void onError(UiError uiError) {
                            String msg = uiError.errorMessage.trim().endsWith("。") ? uiError.errorMessage : uiError.errorMessage + "。";
                            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "分享失败：" + msg);
                        }

                        @Override
                        public void onCancel() {
                            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_CANCEL, "取消分享。");
                        }

                        @Override
                        public void onWarning(int i) {
                            // Warnings are logged and reported with code -2 and the warning
                            // number; for example, warning 7 gives "分享异常7。".
                            wLog("分享异常：" + i);
                            ShareCore.instance().errorCallback(-2, "分享异常" + i + "。");
                        }
                    });

                }
            }
        } catch (Exception e) {
            // As with the image share, an exception is printed and no callback is sent.
            e.printStackTrace();
        }
    }
}
