package com.game.usdk.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络图片下载：后台线程下载解码，主线程回调（图片，本地路径或 url）；失败回调 (null, null)。
 */
public class ImageDownLoader {

    private static volatile ImageDownLoader instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public interface OnImageLoaderListener {
        void onImageLoaded(Bitmap bitmap, String path);
    }

    private ImageDownLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static ImageDownLoader getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageDownLoader.class) {
                if (instance == null) {
                    instance = new ImageDownLoader(context);
                }
            }
        }
        return instance;
    }

    public void downloadImage(String url, OnImageLoaderListener listener) {
        load(url, listener, true);
    }

    /**
     * @param saveToFile true：保存到本地，回调本地文件路径；false：回调 url
     */
    public void load(final String url, final OnImageLoaderListener listener, final boolean saveToFile) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                String path = null;
                try {
                    bitmap = download(url);
                    if (bitmap != null) {
                        path = saveToFile
                                ? new FileUtils(context).saveBitmap(context, CommonUtils.getMd5EncryptionStr(url), bitmap, false)
                                : url;
                    }
                } catch (Exception e) {
                    LoggerU.e("image load failed: " + url + ", " + e);
                    bitmap = null;
                    path = null;
                }
                final Bitmap result = bitmap;
                final String resultPath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onImageLoaded(result, resultPath);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(30 * 1000);
        conn.setReadTimeout(30 * 1000);
        try {
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                LoggerU.e("image load failed: " + url + ", HTTP " + conn.getResponseCode());
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } finally {
            conn.disconnect();
        }
    }
}
