package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 联想/摩托罗拉：绑定ZUI的DeviceidService。
 */
public class LenovoOaidImpl implements OaidProvider {
    private final Context context;

    public LenovoOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent();
        intent.setClassName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // IDeviceidInterface.getOAID()
                return ServiceBinder.transactString(binder, "com.zui.deviceidservice.IDeviceidInterface", 1);
            }
        });
    }
}
