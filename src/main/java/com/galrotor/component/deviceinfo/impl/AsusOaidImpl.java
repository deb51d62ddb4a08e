package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * 华硕：绑定SupplementaryDIDService。
 */
public class AsusOaidImpl implements OaidProvider {
    private final Context context;

    public AsusOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
        intent.setClassName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService");
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                // IDidAidlInterface.getOAID()
                return ServiceBinder.transactString(binder, "com.asus.msa.SupplementaryDID.IDidAidlInterface", 3);
            }
        });
    }
}
