package com.galrotor.component.deviceinfo.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 荣耀：绑定荣耀帐号的广告标识服务，结果经回调Binder返回。
 */
public class HonorOaidImpl implements OaidProvider {
    private static final String SERVICE = "com.hihonor.cloudservice.oaid.IOAIDService";
    private static final String CALLBACK = "com.hihonor.cloudservice.oaid.IOAIDCallBack";

    private final Context context;

    public HonorOaidImpl(Context context) {
        this.context = context;
    }

    @Override
    public String getOaid() throws Exception {
        Intent intent = new Intent("com.hihonor.id.HnOaIdService");
        intent.setPackage("com.hihonor.id");
        return ServiceBinder.read(context, intent, new ServiceBinder.Reader() {
            @Override
            public String read(IBinder binder) throws Exception {
                final String[] result = {""};
                final CountDownLatch done = new CountDownLatch(1);
                // IOAIDCallBack.onResult(int retCode, Bundle retInfo)
                Binder callback = new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                        if (code == 2) {
                            data.enforceInterface(CALLBACK);
                            int retCode = data.readInt();
                            Bundle info = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                            if (retCode == 0 && info != null) {
                                String id = info.getString("oa_id_flag");
                                result[0] = id == null ? "" : id;
                            }
                            done.countDown();
                            if (reply != null) {
                                reply.writeNoException();
                            }
                            return true;
                        }
                        return false;
                    }
                };
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // IOAIDService.getOAID(IOAIDCallBack)
                    data.writeInterfaceToken(SERVICE);
                    data.writeStrongBinder(callback);
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                done.await(3, TimeUnit.SECONDS);
                return result[0];
            }
        });
    }
}
