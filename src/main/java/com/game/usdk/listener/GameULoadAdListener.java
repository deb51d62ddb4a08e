/*
 * Receives ad load and playback results. Besides the inherited base codes, onAdError can carry the
 * ad-specific codes -300 to -307 declared here.
 */
package com.game.usdk.listener;

public interface GameULoadAdListener extends GameUBaseListener {

    int CODE_AD_ERROR_NO_INIT = -300;
    int CODE_AD_ERROR_NO_CONFIG = -301;
    int CODE_AD_ERROR_VIDEO_ERROR = -302;
    int CODE_AD_ERROR_CLOSE = -303;
    int CODE_AD_ERROR_VERIFY_ERROR = -304;
    int CODE_AD_ERROR_SKIP = -305;
    int CODE_AD_ERROR_NOT_SUPPORT = -306;
    /**
     * The -3xx range keeps ad errors separate from the base codes 0, -1 and -2.
     */
    int CODE_AD_ERROR_NO_AD_PLUGIN = -307;

    /**
     * 激励视频广告缓存完成
     */
    void onAdCached();

    /**
     *激励视频广告开始播放
     */
    void onAdShow();

    /**
     * 激励视频播放完成
     *
     * @param extra "{verify:true}"
     */
    void onAdComplete(String extra);

    /**
     * 激励视频广告播放失败
     *
     * @param code
     * @param msg
     */
    void onAdError(int code, String msg);

}
