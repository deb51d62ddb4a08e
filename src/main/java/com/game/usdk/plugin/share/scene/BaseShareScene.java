/*
 * Base for share scenes: share() stores the options and their config, then dispatches on the share
 * type to the text, image, URL or mini-program hook, which subclasses override. If the config
 * object is of the wrong class for its type, or the type is unknown, the error goes to ShareCore's
 * error callback and no hook is called. shareOptions and shareConfig stay on the instance so
 * subclass hooks can read them, for example to get the scene. A logging method and a Bitmap-to-PNG
 * byte helper are also provided.
 */
package com.game.usdk.plugin.share.scene;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.BaseShareConfig;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.plugin.share.type.IShareType;

import java.io.ByteArrayOutputStream;

public abstract class BaseShareScene implements IShareScene, IShareType {

    protected Dialog loadingDialog;
    protected BaseShareConfig shareConfig;
    protected ShareOptions shareOptions;

    /**
     * This must run before any hook, because subclasses read shareOptions from the field set here.
     * For example, SHARE_TYPE_IMAGE with an ImageShareConfig calls imageShare, while the same type
     * with a TextShareConfig reports -3.
     */
    @Override
    public void share(ShareOptions shareOptions) {
        this.shareOptions = shareOptions;
        this.shareConfig = shareOptions.getBaseShareConfig();
        int type = shareOptions.getType();
        wLog("share params:" + shareOptions.getShareParams());
        // 1 文本，2 图片，3 链接，4 小程序
        if (type == SHARE_TYPE_TEXT) {
            if (shareConfig instanceof TextShareConfig) {
                textShare((TextShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，TEXT 分享类型未设置 TextShareConfig。");
            }
        } else if (type == SHARE_TYPE_IMAGE) {
            if (shareConfig instanceof ImageShareConfig) {
                imageShare((ImageShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，IMAGE 分享类型未设置 ImageShareConfig。");
            }
        } else if (type == SHARE_TYPE_URL) {
            if (shareConfig instanceof UrlShareConfig) {
                urlShare((UrlShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，URL 分享类型未设置 UrlShareConfig。");
            }
        } else if (type == SHARE_TYPE_MINI_PROGRAM) {
            if (shareConfig instanceof MiniProgramShareConfig) {
                miniProgramShare((MiniProgramShareConfig) shareConfig);
            } else {
                ShareCore.instance().errorCallback(-3, "分享类型错误，MINI PROGRAM 分享类型未设置 MiniProgramShareConfig。");
            }
        } else {
            // Reached by any type outside the four known constants.
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_UNKNOWN, "未知的分享类型。");
        }
    }

    /**
     * The default hooks only log. If a subclass does not override one, that type produces no
     * result and no callback.
     */
    @Override
    public void textShare(TextShareConfig shareData) {
        wLog("textShare()");
    }

    @Override
    public void imageShare(ImageShareConfig shareData) {
        wLog("imageShare()");
    }

    @Override
    public void urlShare(UrlShareConfig shareData) {
        wLog("urlShare()");
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareData) {
        wLog("miniProgramShare()");
    }

    /**
     * Subclasses may override this to send logs elsewhere, as QQShareScene does.
     */
    protected void wLog(String msg) {
        Log.i("GameUSDK", "[BaseShareScene] " + msg);
    }

    /**
     * Encodes the bitmap as PNG into memory and returns the bytes. Pass needRecycle as true only
     * when the caller no longer needs the bitmap, because it is recycled right after encoding. PNG
     * is lossless, so the quality value 100 does not change the size.
     */
    protected byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Logs the byte count and whether it is under 32 KB (32 * 1024 = 32768 bytes).
        wLog("result size:" + result.length + "less :" + (result.length < 32 * 1024));
        try {
            // The bytes are already copied out, so closing cannot affect the result; any failure
            // is only printed.
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private byte[] compress(Bitmap bitmap, long size, int quality) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, output);
        byte[] result = output.toByteArray();
        if (result.length > size) {
            compress(bitmap, size, quality - 10);
        } else {
            bitmap.recycle();
        }

        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
