/*
 * Init callback: success, or failure with a code and a description.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginInitListener extends SQPluginBaseListener{
    void initSuccess();
    void initFail(int code, String desc);
}
