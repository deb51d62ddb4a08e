/*
 * Shares text, images and web links to WeChat through the Wechat component, and one shared
 * listener routes every result to ShareCore. init must run first: it keeps the context only
 * through a weak reference, registers the WeChat app id and shows a cancelable loading dialog,
 * which the share paths dismiss when they finish or fail. Image and link shares need a bitmap
 * first: a bitmap on the config is used directly, otherwise one is downloaded from a URL, and link
 * shares fall back to the app's own icon. The WeChat scene number sent with each request comes
 * from the share options.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.http.utils.LoadingBuilder;
import com.galrotor.component.third.wechat.wechat.OnShareListener;
import com.galrotor.component.third.wechat.wechat.Wechat;
import com.galrotor.component.third.wechat.wechat.request.ShareRequest;
import com.galrotor.component.third.wechat.wechat.request.share.ImageShare;
import com.galrotor.component.third.wechat.wechat.request.share.TextShare;
import com.galrotor.component.third.wechat.wechat.request.share.WebPageShare;

import java.lang.ref.WeakReference;

/**
 * 微信分享逻辑
 */
public class WxShareScene extends BaseShareScene {

    /**
     * Weak so this scene does not keep the context alive; each share re-reads it and skips the
     * WeChat call once it has been cleared.
     */
    private WeakReference<Context> refContext;
    public String appId;

    /**
     * Cancel and failure go to errorCallback, while success goes to the callback's shareSuccess
     * method instead.
     */
    private final OnShareListener onShareListener = new OnShareListener() {
        @Override
        public void onCancel() {
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_CANCEL, "用户取消分享");
        }

        @Override
        public void onFailure(int errorCode) {
            // The WeChat code is appended with a wx prefix, so code 5 gives "(错误码 wx5)".
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "分享失败 (错误码 wx" + errorCode + ")");
        }

        @Override
        public void onSuccess() {
            ShareCore.instance().getShareCallback().shareSuccess();
        }
    };

    @Override
    public void init(Context context, final ShareOptions shareOptions) {
        // A null context leaves refContext unset and WeChat uninitialised.
        if (context == null) return;
        refContext = new WeakReference<>(context);

        appId = shareOptions.getShareParams().getWxShareParams().appId;
        // Without an app id the method stops after logging, so Wechat.init is skipped and no
        // loading dialog appears.
        if (TextUtils.isEmpty(appId)) {
            Log.e("GameUSDK", "Share AppId必须设置，不能为空");
            return;
        }

        Wechat.init(context, appId);
        // loadingDialog is inherited; it stays up until a share path dismisses it or the user
        // cancels it.
        loadingDialog = LoadingBuilder.createDialog(context, "加载中...");
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    // option scene 1 maps to WeChat scene 0, anything else to 1
    private int getWxScene() {
        // shareOptions is not assigned in this class, so the scene depends on the inherited field
        // having been set.
        return shareOptions.getScene() == SHARE_SCENE_WX_SESSION ? 0 : 1;
    }

    @Override
    public void textShare(TextShareConfig textShareConfig) {
        super.textShare(textShareConfig);
        Context context = refContext.get();
        if (context != null) {
            TextShare textShare = new TextShare(textShareConfig.getContent(), textShareConfig.getDesc());
            ShareRequest request = new ShareRequest(getWxScene(), textShare);
            Wechat.share(context, request, onShareListener);
        }
        // Dismissed even when the context was cleared and nothing was sent.
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void imageShare(ImageShareConfig imageShareConfig) {
        super.imageShare(imageShareConfig);
        if (refContext.get() == null) return;

        // A bitmap on the config wins over its URL; the URL is downloaded only when the bitmap is
        // null.
        if (imageShareConfig.getBitmap() != null) {
            Bitmap bmp = imageShareConfig.getBitmap();
            internalImageShare(bmp);
        } else if (!TextUtils.isEmpty(imageShareConfig.getImageUrl())) {
            // The download uses ShareCore's context rather than refContext, and the share resumes
            // in the loader callback through internalImageShare.
            ImageDownLoader.getInstance(ShareCore.instance().getContext())
                    .downloadImage(imageShareConfig.getImageUrl(), new ImageDownLoader.OnImageLoaderListener() {
                        @Override
                        public void onImageLoaded(Bitmap bitmap, String imageUri) {
                            internalImageShare(bitmap);
                        }
                    });
        } else {
            ShareCore.instance()
                    .errorCallback(IShareCallback.CODE_ERR_PARAMS_NULL, "图片分享必须设置图片的bitmap或者url。");
        }


    }

    private void internalImageShare(Bitmap bmp) {
        // A null bitmap here comes from a failed download, so it is reported as a network error.
        if (bmp == null) {
            if (loadingDialog != null) loadingDialog.dismiss();
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL_NET_ERR, "分享图片下载失败。");
            return;
        }

        Context context = refContext.get();
        if (context != null) {
            ImageShare imageShare = new ImageShare(bmp);
            ShareRequest request = new ShareRequest(getWxScene(), imageShare);
            Wechat.share(context, request, onShareListener);
        }
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    private void internalUrlShare(UrlShareConfig urlShareConfig, Bitmap thumbBmp) {
        wLog("internalUrlShare:" + urlShareConfig.toString());
        // Web-page shares are only sent with a thumbnail; a null one, such as from a failed
        // thumbUrl download, ends the share with a network error.
        if (thumbBmp == null) {
            if (loadingDialog != null) loadingDialog.dismiss();
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL_NET_ERR, "分享图片下载失败。");
            return;
        }

        Context context = refContext.get();
        if (context != null) {
            WebPageShare webPageShare = new WebPageShare(urlShareConfig.getShareUrl(),
                    urlShareConfig.getTitle(), urlShareConfig.getDesc(), thumbBmp);
            ShareRequest request = new ShareRequest(getWxScene(), webPageShare);
            Wechat.share(context, request, onShareListener);
        }
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    @Override
    public void urlShare(final UrlShareConfig urlShareConfig) {
        super.urlShare(urlShareConfig);

        Bitmap thumbBmp = urlShareConfig.getThumbBmp();
        // Thumbnail order is the config bitmap, then a download of thumbUrl, then the app icon
        // from the package manager.
        if (thumbBmp == null) {
            if (!TextUtils.isEmpty(urlShareConfig.getThumbUrl())) {
                ImageDownLoader.getInstance(ShareCore.instance().getContext())
                        .downloadImage(urlShareConfig.getThumbUrl(), new ImageDownLoader.OnImageLoaderListener() {
                            @Override
                            public void onImageLoaded(Bitmap bitmap, String imageUri) {
                                internalUrlShare(urlShareConfig, bitmap);
                            }
                        });
            } else {
                Context context = refContext.get();
                // A cleared context ends the share here without any callback.
                if (context == null) return;

                try {
                    wLog("使用默认icon作为thumb");
                    Drawable drawable = getAppIcon(context, context.getPackageName());
                    Bitmap bmp = drawableToBitmap(drawable);
                    internalUrlShare(urlShareConfig, bmp);
                } catch (Exception e) {
                    // Failures while building the fallback thumbnail are only printed, so nothing
                    // is shared and no callback fires.
                    e.printStackTrace();
                }
            }
        } else {
            internalUrlShare(urlShareConfig, thumbBmp);
        }
    }

    private Drawable getAppIcon(Context context, String packageName) {
        // Returns null when the context is null or the package lookup throws.
        if (context == null) return null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    0);
            return applicationInfo.loadIcon(packageManager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Bitmap drawableToBitmap(Drawable drawable) {
        // The icon's bitmap is copied with the same config and mutability, so the drawable's own
        // bitmap is not handed to WeChat.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            return bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
        } else {
            // Other drawables are drawn at their intrinsic size into an RGB_565 bitmap, which has
            // no alpha channel, so transparent areas are not kept.
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }
    }

    @Override
    protected void wLog(String log) {
        Log.i("GameUSDK", "[WXShareScene] " + log);
    }
}
