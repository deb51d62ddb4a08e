/*
 * Base of GameUInitListener and GameULoadAdListener, so both inherit the 0, -1 and -2 result codes
 * and the API error message.
 */
package com.game.usdk.listener;

public interface GameUBaseListener {
    /**
     * 成功回调
     */
    int CODE_SUCCESS = 0;

    /**
     * 失败回调
     */
    int CODE_FAIL = -1;

    /**
     * 取消回调
     */
    int CODE_CANCEL = -2;

    /**
     * api接口异常
     */
    String MESSAGE_API_ERROR = "接口异常";
}
