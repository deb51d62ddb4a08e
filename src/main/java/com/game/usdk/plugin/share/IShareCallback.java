package com.game.usdk.plugin.share;

/**
 * 分享回调监听
 *
 */
public interface IShareCallback {
    /**
     * 成功
     */
    int CODE_SHARE_SUCCESS = 0;
    /**
     * 参数为null，请检查
     */
    int CODE_ERR_PARAMS_NULL = -1;
    /**
     * 未知分享类型
     */
    int CODE_ERR_SHARE_TYPE_UNKNOWN = -2;
    /**
     * 分享未找到对应的渠道
     */
    int CODE_ERR_SHARE_TYPE_NOT_MAPPING = -3;
    /**
     * 用户取消分享
     */
    int CODE_ERR_SHARE_CANCEL = -4;
    /**
     * 分享失败(其他代码错误)
     */
    int CODE_ERR_SHARE_FAIL = -5;
    /**
     * 分享参数有误
     */
    int CODE_ERR_SHARE_FAIL_PARAMS_ERR = -6;
    /**
     * 分享失败（网络有异常）
     */
    int CODE_ERR_SHARE_FAIL_NET_ERR = -7;
    /**
     * 分享类型不支持
     */
    int CODE_ERR_SHARE_TYPE_NOT_SUPPORT = -8;


    /**
     * 分享成功回调
     */
    void shareSuccess();

    /**
     * 分享失败回调
     *
     * @param code 错误码
     * @param msg 错误信息
     */
    void shareFail(int code,String msg);

}
