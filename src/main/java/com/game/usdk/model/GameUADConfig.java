/*
 * Holds the settings for one ad request (ad code, orientation, play mode, auto-play after caching,
 * media extra) and can flatten them into a string map. The constructor is private, so instances
 * are made through Builder.build. newBuilder copies the current values into a fresh Builder, so a
 * config can be altered and rebuilt as a new instance without changing the original. The setters
 * still change an existing instance in place, so a config shared between callers stays mutable
 * after building.
 */
package com.game.usdk.model;

import java.util.HashMap;
import java.util.Map;

public class GameUADConfig {
    //广告预加载模式
    public  static int  MODEL_PRELOAD = 1;
    //广告加载模式
    public static int MODEL_LOAD = 2;

    private String adCde; //adCode
    private boolean isHorizontal = false; //广告联盟广告是否横屏，默认false--竖屏
    private int adPlayModel = MODEL_LOAD;  //广告播放模式
    private boolean isAutoPlayCachedAd; //是否在缓存好之后自动播放广告
    private String mediaExtra = ""; //媒体扩展数据

    /**
     * Copies every builder field, so the field initializers above are replaced. For example,
     * mediaExtra ends up null, not empty, when setMediaExtra was never called on the builder.
     */
    private GameUADConfig(Builder builder) {
         adCde = builder.adCde;
         isAutoPlayCachedAd = builder.isAutoPlayCachedAd;
         isHorizontal = builder.isHorizontal;
         adPlayModel = builder.adPlayModel;
         mediaExtra = builder.mediaExtra;
    }

    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.setAdCde(adCde);
        builder.setHorizontal(isHorizontal);
        builder.setAdPlayModel(adPlayModel);
        builder.setAutoPlayCachedAd(isAutoPlayCachedAd);
        builder.setMediaExtra(mediaExtra);
        return builder;
    }


    public String getAdCde() {
        return adCde;
    }

    public void setAdCde(String adCde) {
        this.adCde = adCde;
    }

    public int getAdPlayModel() {
        return adPlayModel;
    }

    public void setAdPlayModel(int adPlayModel) {
        this.adPlayModel = adPlayModel;
    }

    public boolean isAutoPlayCachedAd() {
        return isAutoPlayCachedAd;
    }

    public void setAutoPlayCachedAd(boolean autoPlayCachedAd) {
        isAutoPlayCachedAd = autoPlayCachedAd;
    }

    public boolean isHorizontal() {
        return isHorizontal;
    }

    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public void setMediaExtra(String mediaExtra) {
        this.mediaExtra = mediaExtra;
    }

    public static class Builder{
        private String adCde;
        /**
         * Defaults match the outer class except mediaExtra, which starts as null here.
         */
        private int adPlayModel = MODEL_LOAD;  //广告播放模式
        private boolean isAutoPlayCachedAd = false; //是否在缓存好之后自动播放广告
        private boolean isHorizontal = false;  //广告联盟 广告是否横屏
        private String mediaExtra;

        public Builder setAdCde(String adCde) {
            this.adCde = adCde;
            return this;
        }

        public Builder setAutoPlayCachedAd(boolean autoPlayCachedAd) {
            isAutoPlayCachedAd = autoPlayCachedAd;
            return this;
        }

        public Builder setHorizontal(boolean horizontal) {
            isHorizontal = horizontal;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setAdPlayModel(int adPlayModel) {
            this.adPlayModel = adPlayModel;
            return this;
        }

        public GameUADConfig build(){
            return new GameUADConfig(this);
        }

    }


    /**
     * Every value is stored as a string: the play mode as its number, e.g. 2, and the two flags as
     * "true" or "false". The ad code goes under the key adCode even though the field is adCde. A
     * null ad code or media extra is put as null, which HashMap accepts.
     */
    public Map<String, String> toMap(){
        Map<String, String> map = new HashMap<>();
        map.put("adCode",getAdCde());
        map.put("adPlayModel",""+getAdPlayModel());
        map.put("mediaExtra",getMediaExtra());
        map.put("isAutoPlayCachedAd",""+isAutoPlayCachedAd());
        map.put("isHorizontal",""+isHorizontal());
        return map;
    }
}
