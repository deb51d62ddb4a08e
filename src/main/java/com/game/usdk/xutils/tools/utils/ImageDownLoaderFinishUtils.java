package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;

/**
 * 图片下载完成后保存到相册。
 */
public class ImageDownLoaderFinishUtils {

    public static void finish(Context context, String localPath, boolean showToast) {
        boolean saved = false;
        if (context != null && !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            try {
                Bitmap bitmap = BitmapFactory.decodeFile(localPath);
                saved = bitmap != null
                        && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, new File(localPath).getName(), null) != null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LoggerU.i("save image to gallery: " + localPath + ", result: " + saved);
        if (showToast) {
            ToastUtil.toast(context, saved ? "保存成功" : "保存失败");
        }
    }
}
