package com.game.usdk.listener;

/**
 * 初始化回调
 */
public interface GameUInitListener extends GameUBaseListener {

    /**
     * 初始化失败提示: 尚未配置[config_sdk.properties]文件。
     */
    String FAIL_MSG_NO_CONFIG_IN_ASSETS = "尚未配置 [config_sdk.properties] 文件。";
    /**
     * 初始化失败提示: SQH5SDK.appid必须在AndroidManifest文件中配置
     */
    String FAIL_MSG_NO_CONFIG_APPID_IN_MANIFEST = "SQH5SDK.appid must define in metaData.";

    /**
     * SDK初始化成功回调方法
     */
    void initSuccess();

    /**
     * SDK初始化失败回调方法
     *
     * @param code
     * @param msg
     */
    void initFail(int code, String msg);

}
