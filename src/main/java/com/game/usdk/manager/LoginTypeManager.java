package com.game.usdk.manager;

/**
 * 记录当前帐号的登录方式（用于应用质量的用户信息）
 */
public class LoginTypeManager {

    private static volatile String sLoginType = "none";

    private LoginTypeManager() {
    }

    public static void setLoginType(String type) {
        sLoginType = type;
    }

    public static String getLoginType() {
        return sLoginType;
    }
}
