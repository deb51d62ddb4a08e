package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * 华为：先读系统设置pps_oaid，没有时绑定HMS的OpenDeviceIdentifierService。
 */
public class HuaweiOaidImpl implements OaidProvider {
    private final Context context;

    public HuaweiOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        String oaid = Settings.Global.getString(context.getContentResolver(), "pps_oaid");
        if (!TextUtils.isEmpty(oaid)) {
            return oaid;
        }
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
        intent.setPackage("com.huawei.hwid");
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // OpenDeviceIdentifierService.getOaid()
                return ServiceBinder.transactString(binder, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService", 1);
            }
        });
    }
}
