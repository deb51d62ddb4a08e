package com.game.usdk.model;

/**
 * 登录用户信息
 */
public class GameUser {
    private String uid;//平台用户ID
    private String uname;//登录帐号
    private String token;//登录令牌
    private String puid;//渠道用户ID

    public GameUser() {
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    @Override
    public String toString() {
        return "GameUser{" +
                "uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                ", token='" + token + '\'' +
                ", puid='" + puid + '\'' +
                '}';
    }
}
