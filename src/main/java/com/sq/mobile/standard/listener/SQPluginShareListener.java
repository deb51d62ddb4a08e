/*
 * Share callback that receives an activity Context and a response string.
 */
package com.sq.mobile.standard.listener;

import android.content.Context;

/**
 * 分享回调
 */
public interface SQPluginShareListener extends SQPluginBaseListener{
    void onShare(Context activityContext, String responseInfo);
}
