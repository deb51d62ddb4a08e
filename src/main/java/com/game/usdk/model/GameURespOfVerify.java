package com.game.usdk.model;

/**
 * 登录校验接口返回数据
 */
public class GameURespOfVerify {
    private Userinfo userinfo;
    private String app_pst;//登录令牌
    private String pdata;//防沉迷透传数据
    private String xwsm;//实名状态: 0 已实名, 1 需实名, 2 可选实名, 3 简单实名
    private String xfcn;//1 防沉迷限制
    private String swtxt;//防沉迷标题
    private String swcot;//防沉迷内容
    private String swal;//防沉迷说明
    private String myrn;//1 由渠道弹出实名界面

    public Userinfo getUserinfo() {
        return userinfo;
    }

    public String getApp_pst() {
        return app_pst;
    }

    public String getPdata() {
        return pdata;
    }

    public String getXwsm() {
        return xwsm;
    }

    public String getXfcn() {
        return xfcn;
    }

    public String getSwtxt() {
        return swtxt;
    }

    public String getSwcot() {
        return swcot;
    }

    public String getSwal() {
        return swal;
    }

    public String getMyrn() {
        return myrn;
    }

    public static class Userinfo {
        public String uid;
        public String puid;
        public String login_account;
    }
}
