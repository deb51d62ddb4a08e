package com.game.usdk.model;

import android.content.Context;

/**
 * 下单接口请求参数
 */
public class GameUReqOfOrder extends GameUBaseParams {
    public String uid;//平台用户ID
    public String appid;
    public String order_no;//CP订单号
    public String product_id;//商品ID
    public String subject;//商品名称
    public String actor_id;//角色ID
    public String actor_name;//角色名称
    public String sid;//区服ID
    public String sname;//区服名称
    public String ext;//透传参数
    public String app_ext;
    public String pdata;
    public String time;//下单时间
    public String sign;//签名
    public String device_info;//设备信息
    public String login_account;//登录帐号
    public String pdata_ext;//角色信息
    public String ap_ext;
    public float money;//金额(元)
    public int game_coin;//游戏币

    public GameUReqOfOrder(Context context) {
        super(context);
    }
}
