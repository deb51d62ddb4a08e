package com.game.usdk.listener;

/**
 * 协议展示结果回调
 */
public interface GameUAgreementListener {
    /**
     * 协议展示成功回调方法
     */
    void onSuccess();
}
