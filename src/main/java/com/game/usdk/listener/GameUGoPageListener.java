package com.game.usdk.listener;

/**
 * 功能页面回调
 */
public interface GameUGoPageListener extends GameUBaseListener {

    /**
     * 打开页面成功回调方法
     *
     * @param code
     */
    void performSuccess(int code);

    /**
     * 打开页面失败回调方法
     *
     * @param code
     * @param message
     */
    void performFail(int code, String message);
}
