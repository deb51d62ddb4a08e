package com.game.usdk.model;

import android.content.Context;

/**
 * 初始化接口请求参数
 */
public class GameUInitParams extends GameUBaseParams {

    public GameUInitParams(Context context) {
        super(context);
    }
}
