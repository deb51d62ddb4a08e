/*
 * Shares through Android's system share sheet. Text and URLs go out as plain-text ACTION_SEND
 * intents; images go out as a content or file Uri after a storage permission request. For the
 * WeChat session and QQ scenes the intent is restricted to that app's package. A bitmap is shared
 * directly, an image URL is downloaded first, and mini-program shares are refused. Every launch
 * passes through performShareStartActivity, which reports -8 when no activity can handle the
 * intent. The hooks rely on shareOptions set by BaseShareScene.share and use ShareCore's context,
 * not the one given to init.
 */
package com.game.usdk.plugin.share.scene;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.game.usdk.plugin.share.IShareCallback;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.plugin.share.config.ImageShareConfig;
import com.game.usdk.plugin.share.config.MiniProgramShareConfig;
import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.config.TextShareConfig;
import com.game.usdk.plugin.share.config.UrlShareConfig;
import com.game.usdk.xutils.FileUtils;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.galrotor.base.permissions.GroupPermissionsResult;
import com.galrotor.base.permissions.OnGroupPermissionsRequestListener;
import com.galrotor.component.sqpermissions.SQPermissions;

import java.io.File;
import java.util.List;

public class DefaultShare extends BaseShareScene {

    private Context context;

    @Override
    public void init(Context context, ShareOptions shareOptions) {
        wLog("DefaultShare，本地分享模式：" + shareOptions.toString());
        this.context = context;
    }

    @Override
    public void textShare(TextShareConfig shareData) {
        super.textShare(shareData);
        // Returns silently, with no callback, when the core context or the config is missing, or
        // when the content is empty.
        if (ShareCore.instance().getContext() == null || shareData == null) {
            return;
        }

        if (TextUtils.isEmpty(shareData.getContent())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The package restriction is applied before the type and extras are set. For a non-null
        // intent the same object comes back.
        intent = intentWrapper(intent);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareData.getContent());
        performShareStartActivity(shareOptions, intent);
    }

    @Override
    public void urlShare(UrlShareConfig shareData) {
        super.urlShare(shareData);
        if (ShareCore.instance().getContext() == null || shareData == null) {
            return;
        }

        if (TextUtils.isEmpty(shareData.getShareUrl())) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent = intentWrapper(intent);
        intent.setType("text/plain");
        // Title and link are joined into one body: title "Hi" and url U give "Hi \nU". A null
        // title appears as the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, shareData.getTitle() + " \n" + shareData.getShareUrl());
        performShareStartActivity(shareOptions, intent);
    }

    @Override
    public void imageShare(final ImageShareConfig shareData) {
        super.imageShare(shareData);
        if (ShareCore.instance().getContext() == null || shareData == null) {
            return;
        }

        // Nothing happens when there is neither a bitmap nor an image URL. When both are given,
        // the bitmap is used and the URL is ignored.
        if (shareData.getBitmap() == null && TextUtils.isEmpty(shareData.getImageUrl())) {
            return;
        }

        if (shareData.getBitmap() != null) {
            internalImageShare(shareData.getBitmap(), null);
        } else {
            // The download is asynchronous. The loaded bitmap and its url go to
            // internalImageShare, which reports a network error when the bitmap is null.
            ImageDownLoader.getInstance(ShareCore.instance().getContext()).downloadImage(shareData.getImageUrl(), new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String url) {
                    internalImageShare(bitmap, url);
                }
            });
        }
    }

    @Override
    public void miniProgramShare(MiniProgramShareConfig shareData) {
        super.miniProgramShare(shareData);
        ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_TYPE_NOT_SUPPORT, "暂不支持小程序分享。");
    }

    /**
     * Only the WeChat session and QQ scenes restrict the package; timeline, QQ zone and unknown
     * scenes leave the intent open to any app. A null intent gives a fresh empty Intent.
     */
    private Intent intentWrapper(Intent intent) {
        if (intent == null) {
            return new Intent();
        }
        if (shareOptions.getScene() == SHARE_SCENE_WX_SESSION) {
            intent.setPackage("com.tencent.mm");
        } else if (shareOptions.getScene() == SHARE_SCENE_QQ) {
            intent.setPackage("com.tencent.mobileqq");
        }
        return intent;
    }

    private void internalImageShare(final Bitmap bitmap, final String url) {
        // A null bitmap here means the download failed.
        if (bitmap == null) {
            ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL_NET_ERR, "分享图片下载失败。");
            return;
        }

        final Context context = ShareCore.instance().getContext();
        // The share continues only after storage permission is granted. A denial shows a toast and
        // sends no error callback.
        SQPermissions.requestStoragePermissions(context, 1, new OnGroupPermissionsRequestListener() {
            @Override
            public void onGroupPermissionsRequestResult(GroupPermissionsResult groupPermissionResult) {
                // Only the first entry of the group result is checked.
                int permissionStorageValue = groupPermissionResult.results[0];
                switch (permissionStorageValue) {
                    case PackageManager.PERMISSION_DENIED:
                        CommonUtils.showToast(context, "请前往手机-设置中开启存储权限。");
                        break;
                    case PackageManager.PERMISSION_GRANTED:
                        realShareImage(context, bitmap, url);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void realShareImage(Context context, Bitmap bitmap, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent = intentWrapper(intent);
        intent.setType("image/*");
        FileUtils fileUtils = new FileUtils(context);
        String path = url;
        // With an empty url, the bitmap is saved to a new file named "IMG" plus the current
        // milliseconds. A non-empty url is used as the file path as it stands.
        if (TextUtils.isEmpty(path)) {
            try {
                path = fileUtils.saveBitmap(context, "IMG" + System.currentTimeMillis(), bitmap, false);
            } catch (Exception e) {
                e.printStackTrace();
                ShareCore.instance().errorCallback(IShareCallback.CODE_ERR_SHARE_FAIL, "分享图片保存失败。");
                return;
            }
        }

        File file = new File(path);

        Uri uri;
        // From Android 7.0 (N), plain file Uris may not be passed to other apps, so a FileProvider
        // Uri with the app's ".sharefileprovider" authority is used instead. Older versions use
        // Uri.fromFile.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".sharefileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }

        // Grants read access on the Uri to each package that resolves WeChat's launch intent. Any
        // exception is printed and the share still goes on.
        try {
            String perform = "com.tencent.mm";
            PackageManager manager = context.getPackageManager();
            Intent resoleIntent = manager.getLaunchIntentForPackage(perform);
            List<ResolveInfo> resInfoList = manager.queryIntentActivities(resoleIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // setFlags replaces any earlier flags, so only the read-Uri grant for the receiving app
        // remains.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        performShareStartActivity(shareOptions, intent);
    }

    /**
     * Checks that the intent resolves before showing the chooser. An intent that does not resolve,
     * such as one restricted to an app that is not installed, reports -8, with a QQ-specific
     * message for the QQ scene.
     */
    private void performShareStartActivity(ShareOptions shareOptions, Intent intent) {
        if (intent.resolveActivity(ShareCore.instance().getContext().getPackageManager()) == null) {
            ShareCore.instance().errorCallback(-8, shareOptions.getScene() == SHARE_SCENE_QQ ? "请先安装 QQ。" : "请先安装相关应用。");
        } else {
            ShareCore.instance().getContext().startActivity(Intent.createChooser(intent, "请选择分享方式"));
        }
    }
}
