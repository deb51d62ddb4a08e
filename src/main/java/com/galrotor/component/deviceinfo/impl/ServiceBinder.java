package com.galrotor.component.deviceinfo.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 绑定厂商的标识符服务，同步等待其Binder后读取。不可在主线程调用（连接回调在主线程）。
 */
final class ServiceBinder implements ServiceConnection {

    interface Reader {
        String read(IBinder binder) throws Exception;
    }

    private final CountDownLatch connected = new CountDownLatch(1);
    private IBinder binder;

    private ServiceBinder() {
    }

    /**
     * 绑定服务并读取标识符，服务不存在或无响应时返回空字符串。
     */
    static String read(Context context, Intent intent, Reader reader) throws Exception {
        ServiceBinder connection = new ServiceBinder();
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            Log.w("DeviceInfo", "bind service failed: " + intent);
            context.unbindService(connection);
            return "";
        }
        try {
            connection.connected.await(3, TimeUnit.SECONDS);
            IBinder binder = connection.binder;
            if (binder == null) {
                return "";
            }
            String id = reader.read(binder);
            return id == null ? "" : id;
        } finally {
            context.unbindService(connection);
        }
    }

    /**
     * 调用返回字符串的AIDL方法。
     */
    static String transactString(IBinder binder, String descriptor, int code, String... args) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(descriptor);
            for (String arg : args) {
                data.writeString(arg);
            }
            binder.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            data.recycle();
            reply.recycle();
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        binder = service;
        connected.countDown();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onNullBinding(ComponentName name) {
        connected.countDown();
    }
}
