/*
 * Stand-in for the broadcast receiver the 37 SDK plugin declares in its manifest (registered by the loader):
 * the action com.games37.h5gamessdk.action.SWITCH_ACCOUNT switches the account in SqSdkCore.
 */
package com.games37.h5gamessdk.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SqSdkReceiver extends BroadcastReceiver {

    public static final String ACTION_SWITCH_ACCOUNT = "com.games37.h5gamessdk.action.SWITCH_ACCOUNT";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_SWITCH_ACCOUNT.equals(intent.getAction())) {
            SqSdkCore.getInstance().switchAccount();
        }
    }
}
