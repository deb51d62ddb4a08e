package com.game.usdk.plugin.share.config;

import android.graphics.Bitmap;

/**
 * 网页链接分享配置
 */
public class UrlShareConfig extends BaseShareConfig {

    private String shareUrl;
    private String thumbUrl;
    private String title;
    private String desc;
    private Bitmap thumbBmp;

    public UrlShareConfig() {
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Bitmap getThumbBmp() {
        return thumbBmp;
    }

    public void setThumbBmp(Bitmap thumbBmp) {
        this.thumbBmp = thumbBmp;
    }

    @Override
    public String toString() {
        return "UrlShareConfig{" +
                "shareUrl='" + shareUrl + '\'' +
                ", thumbUrl='" + thumbUrl + '\'' +
                ", title='" + title + '\'' +
                ", desc='" + desc + '\'' +
                ", thumbBmp=" + thumbBmp +
                '}';
    }
}
