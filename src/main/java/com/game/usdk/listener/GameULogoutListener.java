package com.game.usdk.listener;

/**
 * 注销回调
 */
public interface GameULogoutListener extends GameUBaseListener {

    /**
     * 注销成功回调方法
     */
    void logoutSuccess();

    /**
     * 注销失败回调方法
     *
     * @param code
     * @param errMsg
     */
    void logoutFail(int code, String errMsg);
}
