/*
 * Callback for dispatchAsync, reporting module, action and a JSON string.
 */
package com.sq.mobile.standard.listener;

public interface SQPluginDispatchListener extends SQPluginBaseListener{
    void dispatchComplete(String module,String action, String jsonParam);
}
