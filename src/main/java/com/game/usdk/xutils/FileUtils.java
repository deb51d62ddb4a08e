package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;

import com.game.usdk.xutils.tools.log.LoggerU;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * 图片与文本的本地保存。
 */
public class FileUtils {

    private static final String IMAGE_DIR = "share_images";

    private final Context context;

    public FileUtils(Context context) {
        this.context = context;
    }

    /**
     * 以 PNG 保存到外部缓存目录（没有时用内部缓存目录）下的 share_images，返回文件绝对路径
     */
    public String saveBitmap(Context context, String fileName, Bitmap bitmap, boolean recycle) throws Exception {
        Context ctx = context == null ? this.context : context;
        File cache = ctx.getExternalCacheDir();
        File dir = new File(cache == null ? ctx.getCacheDir() : cache, IMAGE_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("mkdirs failed: " + dir);
        }
        File file = new File(dir, fileName + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        if (recycle) {
            bitmap.recycle();
        }
        return file.getAbsolutePath();
    }

    public static void saveFile(String path, String content) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(String.valueOf(content).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LoggerU.e("saveFile failed: " + path + ", " + e);
        }
    }
}
