package com.game.usdk.model;

import android.content.Context;

/**
 * 分享上报接口请求参数
 */
public class GameUShareParams extends GameUBaseParams {
    public String type;//local 本地分享, app 应用分享
    public String scene_type;//分享来源
    public String scene_name;//分享场景
    public String share_way;//分享渠道

    public GameUShareParams(Context context) {
        super(context);
    }
}
