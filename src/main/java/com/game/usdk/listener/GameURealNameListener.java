package com.game.usdk.listener;

/**
 * 实名查询回调
 */
public interface GameURealNameListener extends GameUBaseListener {

    /**
     * 查询结果回调方法
     *
     * @param code    -1 未实名, 0 未成年, 1 成年
     * @param message
     */
    void onResult(int code, String message);

    /**
     * 查询失败回调方法
     *
     * @param code
     * @param message
     */
    void onError(int code, String message);
}
