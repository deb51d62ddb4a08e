package com.game.usdk.listener;

/**
 * 切换帐号回调
 */
public interface GameUSwitchAccountListener extends GameUBaseListener {

    /**
     * 切换帐号(注销)成功回调方法
     */
    void logoutSuccess();

    /**
     * 切换帐号(注销)失败回调方法
     *
     * @param code
     * @param errMsg
     */
    void logoutFail(int code, String errMsg);
}
