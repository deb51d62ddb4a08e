/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid.core.MdidSdkHelper), reached by reflection from
 * com.galrotor.component.deviceinfo.oaid.MsaCertProvider. It plays the device's identifier service: InitSdk answers
 * the listener at once (synchronous, 1008610) with ids derived from this device's ANDROID_ID and build fingerprint
 * (OAID, same for every app) and the app's package name (VAID, AAID), so they are stable per device.
 */
package com.bun.miitmdid.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class MdidSdkHelper {

    public static boolean InitCert(Context context, String certPem) {
        return true;
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String device = androidId + "|" + Build.FINGERPRINT;
        listener.onSupport(new DeviceIds(device, context.getPackageName()));
        // 1008610: 获取接口是同步的
        return 1008610;
    }

    /** The supplier; public because the SDK's callers reflect on it from another package. */
    public static class DeviceIds implements IdSupplier {
        private final String device;
        private final String packageName;

        DeviceIds(String device, String packageName) {
            this.device = device;
            this.packageName = packageName;
        }

        private static String id(String name) {
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).toString();
        }

        @Override
        public boolean isSupported() {
            return true;
        }

        @Override
        public boolean isLimited() {
            return false;
        }

        @Override
        public String getOAID() {
            return id("oaid|" + device);
        }

        @Override
        public String getVAID() {
            return id("vaid|" + device + "|" + packageName);
        }

        @Override
        public String getAAID() {
            return id("aaid|" + device + "|" + packageName);
        }
    }
}
