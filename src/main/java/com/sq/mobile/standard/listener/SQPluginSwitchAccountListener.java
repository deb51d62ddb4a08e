/*
 * Same two methods as SQPluginLogoutListener, used here for account switching.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginSwitchAccountListener extends SQPluginBaseListener{
    void logoutSuccess();
    void logoutFail(int code, String desc);
}
