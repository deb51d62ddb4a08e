package com.game.usdk.model;

import android.content.Context;

/**
 * 登录校验接口请求参数
 */
public class GameUReqOfVerifyToken extends GameUBaseParams {
    public String puid;//渠道用户ID
    public String pdata;//渠道透传数据
    public String ptoken;//渠道登录令牌

    public GameUReqOfVerifyToken(Context context) {
        super(context);
    }
}
