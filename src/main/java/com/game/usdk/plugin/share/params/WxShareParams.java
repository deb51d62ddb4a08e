package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

public class WxShareParams {

    public String appId;

    public WxShareParams(String appId, String appSecret) {
        this.appId = appId;
    }

    public boolean isParamsConfig() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "WxShareParams{" +
                "appId='" + appId + '\'' +
                '}';
    }
}
