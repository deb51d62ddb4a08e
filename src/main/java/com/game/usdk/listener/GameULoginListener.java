package com.game.usdk.listener;

import com.game.usdk.model.GameUser;

/**
 * 登录回调
 */
public interface GameULoginListener extends GameUBaseListener {

    /**
     * 登录成功回调方法
     *
     * @param user
     */
    void loginSuccess(GameUser user);

    /**
     * 登录失败回调方法
     *
     * @param code
     * @param errMsg
     */
    void loginFail(int code, String errMsg);
}
