/*
 * Pay callback: success, or failure with a code and a description.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginPayListener extends SQPluginBaseListener{
    void paySuccess();
    void payFail(int code, String desc);
}
