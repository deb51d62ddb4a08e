package com.selvinex.sdk.base.plugin;

/**
 * 视频广告接口
 */
public interface IAdVideoListener {
    /**
     * MUST be called whenever initializing SDK in your Java source file.
     */
    void initAd();

    /**
     * String-parameter variant of initAd. The default in MyAdVideoMgr logs the param, then calls
     * initAd, so overriding initAd alone serves both paths.
     */
    void initV2Ad(String param);
    /**
     * 一般来说，把ChartBoostMgr对应的SDK集成到渠道后，可以根据validateIntegration结果判断SDK集成是否成功。
     */
    void validateIntegration();
    /**
     * Showing the ads. 显示广告视频
     */
    void showAd();
    /**
     * Showing the ads. 显示广告视频
     */
    void showV2Ad(String param);

    /**
     * Bind the ad with a userId, so check server-to-server callback info
     * @param id The user id.
     */
    void setAdUserId(String id);
    /**
     * Bind the ad with a userId, so check server-to-server callback info
     * @param id The user id.
     */
    void setDynamicUserId(String id);
    /**
     * Should be called before callshow() to check the state of the VideoAd
     * @return True if the ad is retrieved and ready for playing.
     */
    boolean isVideoAvailable();

    /**
     * Call loadVideo() to cache the ad to a local directory. If the ad fails to load from the server the first time, 视频广告加载失败
     * the next call of isVideoAvailable() will trigger it to retry a load attempt. You can also call <code>loadVideo()</code>
     * manually subsequent times to request the ad again when you think appropriated, or you dont even need to make the call.
     */
    void loadVideo();

    /**
     * 返回广告分享合作平台类型
     * @return null 表示没有合作平台
     */
    String getAdPlatform();
}
