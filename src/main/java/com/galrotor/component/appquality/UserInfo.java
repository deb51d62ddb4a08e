package com.galrotor.component.appquality;

/**
 * 当前登录用户信息。
 */
public class UserInfo {
    private final String userId;
    private final String userAccount;
    private final String loginMethod;

    public UserInfo(String userId, String userAccount, String loginMethod) {
        this.userId = userId;
        this.userAccount = userAccount;
        this.loginMethod = loginMethod;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserAccount() {
        return userAccount;
    }

    public String getLoginMethod() {
        return loginMethod;
    }
}
