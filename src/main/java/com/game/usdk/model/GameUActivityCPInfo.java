package com.game.usdk.model;

/**
 * name: 活动中心CP自定义活动中心入口模块数据模型
 */

public class GameUActivityCPInfo {
    public String icon_url;//入口图标链接
    public String page_url; // cp自定义h5链接
    public String activity_id;//页面id
}
