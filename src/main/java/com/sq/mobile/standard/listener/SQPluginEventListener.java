/*
 * Generic event callback: an int event id plus string key-value data.
 */
package com.sq.mobile.standard.listener;

import java.util.HashMap;

/**
 * 事件回调，事件参数以 HashMap 传递
 */
public interface SQPluginEventListener extends SQPluginBaseListener{
    void onEventCall(int eventId, HashMap<String, String> data);
}
