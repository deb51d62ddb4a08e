package com.galrotor.component.deviceinfo.impl;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

/**
 * 努比亚：调用identity内容提供者的getOAID方法。
 */
public class NubiaOaidImpl implements OaidProvider {
    private final Context context;

    public NubiaOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Uri uri = Uri.parse("content://cn.nubia.identity/identity");
        ContentProviderClient client = context.getContentResolver().acquireUnstableContentProviderClient(uri);
        if (client == null) {
            return "";
        }
        Bundle bundle;
        try {
            bundle = client.call("getOAID", null, null);
        } finally {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                client.close();
            } else {
                client.release();
            }
        }
        if (bundle == null || bundle.getInt("code", -1) != 0) {
            return "";
        }
        String oaid = bundle.getString("id");
        return oaid == null ? "" : oaid;
    }
}
