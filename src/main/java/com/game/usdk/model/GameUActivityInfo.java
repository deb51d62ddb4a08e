package com.game.usdk.model;

/**
 * name: 活动列表中单个活动数据模型
 */
public class GameUActivityInfo {
    public String activity_id;//活动id
    public String page_url;//活动页面链接
    public int daily_show_times;//每天最多展示次数
    public int delay_show_seconds;//延迟展示秒数
}
