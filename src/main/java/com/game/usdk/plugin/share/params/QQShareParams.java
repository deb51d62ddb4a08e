/*
 * Holds the QQ app id for sharing and reports whether it was configured; a null or empty id counts
 * as not configured.
 */
package com.game.usdk.plugin.share.params;

import android.text.TextUtils;

public class QQShareParams {

    public String appId;

    public QQShareParams(String appId) {
        this.appId = appId;
    }

    public boolean isParamsConfig() {
        return !TextUtils.isEmpty(appId);
    }

    @Override
    public String toString() {
        return "QQShareParams{" +
                "appId='" + appId + '\'' +
                '}';
    }
}
