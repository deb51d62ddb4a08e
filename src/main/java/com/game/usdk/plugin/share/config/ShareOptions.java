/*
 * Carries one share request: params, mode, scene, message type, origin, scene flag and a
 * type-specific config. Instances come only from Builder, whose defaults are model 0, scene 0,
 * type 0, an empty scene flag, a fresh ShareParams and no config. Every field stays mutable
 * through setters after build, which lets a scene picker fill in the scene later. from is not set
 * by the builder and stays null until setFrom is called.
 */
package com.game.usdk.plugin.share.config;

import com.game.usdk.plugin.share.params.ShareParams;

/**
 * 分享配置参数封装
 */
public class ShareOptions {

    private ShareParams shareParams;                            //分享相关参数
    private int model;                                          //分享模式,如：使用渠道分享、游戏本地分享等
    private int scene;                                          //分享场景，如：微信消息、朋友圈分享等
    private int type;                                           //分享消息类型，如：文本消息、图片消息、网址消息等
    private String from;                                        //触发分享的地点、位置
    private String sceneFlag = "";                              //场景标识
    /**
     * Set together with type by Builder.type, which stores both without checking that they match.
     */
    private BaseShareConfig baseShareConfig;                    //根据分享消息类型，传不同类型的配置信息到分享相关组件

    /**
     * Copies every builder field except from, which has no builder setter.
     */
    private ShareOptions(Builder builder) {
        shareParams = builder.shareParams;
        model = builder.model;
        scene = builder.scene;
        type = builder.type;
        sceneFlag = builder.sceneFlag;
        baseShareConfig = builder.baseShareConfig;
    }

    public void setShareParams(ShareParams shareParams) {
        this.shareParams = shareParams;
    }

    public ShareParams getShareParams() {
        return shareParams;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneFlag() {
        return sceneFlag;
    }

    public void setSceneFlag(String sceneFlag) {
        this.sceneFlag = sceneFlag;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    public BaseShareConfig getBaseShareConfig() {
        return baseShareConfig;
    }

    public void setBaseShareConfig(BaseShareConfig baseShareConfig) {
        this.baseShareConfig = baseShareConfig;
    }

    /**
     * from prints as 'null' when unset because it is concatenated inside quotes; the demo screen
     * shows this string in its confirmation dialog.
     */
    @Override
    public String toString() {
        return "ShareOptions{" +
                "shareParams=" + shareParams +
                ", model=" + model +
                ", scene=" + scene +
                ", type=" + type +
                ", from='" + from + '\'' +
                ", sceneFlag='" + sceneFlag + '\'' +
                ", baseShareConfig=" + baseShareConfig +
                '}';
    }

    public static class Builder {
        // 分享参数
        private ShareParams shareParams = new ShareParams();
        // 分享场景
        private int scene = 0;
        // 场景标识
        private String sceneFlag = "";
        // 分享类型
        private int type;

        private BaseShareConfig baseShareConfig;
        // 分享模式，默认自动模式
        private int model = 0;

        public Builder() {

        }

        public Builder params(ShareParams shareParams) {
            this.shareParams = shareParams;
            return this;
        }

        public Builder scene(int scene) {
            this.scene = scene;
            return this;
        }

        public Builder sceneFlag(String sceneFlag) {
            this.sceneFlag = sceneFlag;
            return this;
        }

        /**
         * Sets type and config in one call; a later call replaces both.
         */
        public Builder type(int type, BaseShareConfig shareConfig) {
            this.type = type;
            this.baseShareConfig = shareConfig;
            return this;
        }

        public Builder model(int model) {
            this.model = model;
            return this;
        }

        /**
         * Each call creates a new ShareOptions from the current builder state. The builder's
         * ShareParams object is shared by every options object built from it unless params is
         * called in between.
         */
        public ShareOptions build() {
            return new ShareOptions(this);
        }
    }
}
