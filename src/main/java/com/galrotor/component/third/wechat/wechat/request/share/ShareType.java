package com.galrotor.component.third.wechat.wechat.request.share;

import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.io.ByteArrayOutputStream;

/**
 * 分享内容类型
 */
public abstract class ShareType {
    /**
     * 缩略图最大边长
     */
    private static final int THUMB_SIZE = 150;
    /**
     * 缩略图数据上限，超过时微信不会响应
     */
    private static final int THUMB_DATA_LIMIT = 32 * 1024;

    public abstract WXMediaMessage buildShareMessage();

    /**
     * 生成缩略图数据：缩放到不超过 150 像素，压缩到小于 32KB
     */
    static byte[] thumbData(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, width, height, true);
        byte[] data;
        int quality = 90;
        do {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
            data = out.toByteArray();
            quality -= 10;
        } while (data.length >= THUMB_DATA_LIMIT && quality > 0);
        if (thumb != bitmap) {
            thumb.recycle();
        }
        return data;
    }

}
