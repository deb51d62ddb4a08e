/*
 * Gson model for the floating entry icon; when float_side or float_bottom_percent is absent, the
 * initializers keep 2 and 30.
 */
package com.game.usdk.model;

import com.google.gson.annotations.SerializedName;

/**
 * name: 活动中心活动中心入口模块数据模型
 */

public class GameUActivityFloatInfo {
    @SerializedName("float_side")
    public int floatSide = 2;   //面板打开方向，1：左，2：右
    @SerializedName("float_bottom_percent")
    public int floatYBottom = 30;//距离底部Y轴位置百分比
    @SerializedName("icon_url")
    public String iconUrl;//浮标图标图片链接
    @SerializedName("page_url")
    public String pageUrl; // cp自定义h5链接
    @SerializedName("activity_id")
    public String activityId;//页面id
}
