package com.game.usdk.model;

import android.content.Context;

/**
 * 渠道登录返回的用户信息
 */
public class GameUPlatformUser {
    private String puid;//渠道用户ID
    private String puname;//渠道用户名
    private String pdata;//渠道透传数据
    private String ptoken;//渠道登录令牌

    public GameUPlatformUser(Context context) {
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getPuname() {
        return puname;
    }

    public void setPuname(String puname) {
        this.puname = puname;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }

    public String getPtoken() {
        return ptoken;
    }

    public void setPtoken(String ptoken) {
        this.ptoken = ptoken;
    }
}
