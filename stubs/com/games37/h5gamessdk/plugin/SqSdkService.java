/*
 * Stand-in for a Service of the 37 SDK plugin: a plugin Service (IServiceInterface) that runs inside the host's
 * ProxyService. It keeps the proxy's context and notes each lifecycle call it receives.
 */
package com.games37.h5gamessdk.plugin;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Binder;
import android.os.IBinder;

import com.sq.mobile.standard.component.IServiceInterface;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

public class SqSdkService implements IServiceInterface {

    public Context context;
    public final List<String> calls = new ArrayList<>();

    @Override
    public void insertContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        calls.add("onCreate");
    }

    @Override
    public void onDestroy() {
        calls.add("onDestroy");
    }

    @Override
    public void onDestroyBefore() {
    }

    @Override
    public void onDestroyAfter() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onStart(Intent intent, int startId) {
        calls.add("onStart:" + startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        calls.add("onStartCommand:" + startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        calls.add("onBind");
        return new Binder();
    }

    @Override
    public void onRebind(Intent intent) {
    }

    @Override
    public void onRebindBefore(Intent intent) {
    }

    @Override
    public void onRebindAfter(Intent intent) {
    }

    @Override
    public boolean onUnbind(Intent intent) {
        calls.add("onUnbind");
        return false;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
    }

    @Override
    public void dump(FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
