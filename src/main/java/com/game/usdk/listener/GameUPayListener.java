package com.game.usdk.listener;

/**
 * 支付回调
 */
public interface GameUPayListener extends GameUBaseListener {

    /**
     * 支付成功回调方法
     */
    void paySuccess();

    /**
     * 支付失败回调方法
     *
     * @param code
     * @param msg
     */
    void payFail(int code, String msg);
}
