/*
 * Exit callback with only a success notification and no failure method.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginExitListener extends SQPluginBaseListener{
    void exitSuccess();
}
