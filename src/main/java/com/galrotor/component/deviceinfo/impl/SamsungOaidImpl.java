package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 三星：绑定DeviceIdService。
 */
public class SamsungOaidImpl implements OaidProvider {
    private final Context context;

    public SamsungOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent();
        intent.setClassName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService");
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // IDeviceIdService.getOAID()
                return ServiceBinder.transactString(binder, "com.samsung.android.deviceidservice.IDeviceIdService", 1);
            }
        });
    }
}
