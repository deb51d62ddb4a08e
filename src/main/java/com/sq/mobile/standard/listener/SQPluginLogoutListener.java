/*
 * Logout callback: success, or failure with a code and a description.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginLogoutListener extends SQPluginBaseListener{
    void logoutSuccess();
    void logoutFail(int code, String desc);
}
