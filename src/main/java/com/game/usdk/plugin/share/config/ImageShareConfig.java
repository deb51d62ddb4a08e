package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

/**
 * 图片分享配置
 */
public class ImageShareConfig extends BaseShareConfig {

    private String imageUrl;
    private String imageDesc;
    private Bitmap bitmap;

    public ImageShareConfig() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public void setImageDesc(String imageDesc) {
        this.imageDesc = imageDesc;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public String toString() {
        return "ImageShareConfig{" +
                "imageUrl='" + imageUrl + '\'' +
                ", imageDesc='" + imageDesc + '\'' +
                ", bitmap=" + bitmap +
                '}';
    }
}
