package com.game.usdk.plugin.share;

import com.game.usdk.plugin.share.config.ShareOptions;

/**
 * 自动拉取分享参数
 *
 */
public interface IShareInnerParamsCallback {
    /**
     * 请求网络分享参数
     */
    void requestShareParams(ShareOptions shareOptions);

    /**
     * 上报分享数据
     */
    void reportShareData(ShareOptions shareOptions);
}
