package com.game.usdk.listener;

/**
 * 退出回调
 */
public interface GameUExitListener extends GameUBaseListener {

    /**
     * 退出成功回调方法
     */
    void exitSuccess();
}
