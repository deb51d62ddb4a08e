/*
 * Picks a device-specific OAID provider from the lowercased build manufacturer, then reads the
 * identifier through that provider on demand and caches the first non-null value. init must run
 * before getOAID, because getOAID calls the provider chosen there. Both methods work on static
 * state shared by the whole process. A manufacturer string with no matching case falls back to the
 * default provider. Each read that finds no cached value is timed and logged.
 */
package com.galrotor.component.deviceinfo.oaid.sq;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.galrotor.component.deviceinfo.impl.AsusOaidImpl;
import com.galrotor.component.deviceinfo.impl.OaidProvider;
import com.galrotor.component.deviceinfo.impl.DefaultOaidImpl;
import com.galrotor.component.deviceinfo.impl.HonorOaidImpl;
import com.galrotor.component.deviceinfo.impl.HuaweiOaidImpl;
import com.galrotor.component.deviceinfo.impl.LenovoOaidImpl;
import com.galrotor.component.deviceinfo.impl.MeizuOaidImpl;
import com.galrotor.component.deviceinfo.impl.NubiaOaidImpl;
import com.galrotor.component.deviceinfo.impl.OppoOaidImpl;
import com.galrotor.component.deviceinfo.impl.SamsungOaidImpl;
import com.galrotor.component.deviceinfo.impl.VivoOaidImpl;
import com.galrotor.component.deviceinfo.impl.XiaomiOaidImpl;
import com.galrotor.component.deviceinfo.impl.ZteOaidImpl;

import java.util.Locale;

public final class OaidManager {
    /**
     * Set by init. A later init replaces it but does not clear the cache, so an OAID already
     * cached keeps being returned even after a new provider is chosen.
     */
    private static OaidProvider oaidImpl;
    /**
     * Cached result. It stays null while the provider returns null or throws, so each later
     * getOAID call asks the provider again.
     */
    private static String oaid;

    public static String getOAID() {
        if (oaid == null) {
            long s = System.currentTimeMillis();

            try {
                // Any exception is printed and leaves the cache null. That includes the
                // NullPointerException raised when init has not run yet.
                oaid = oaidImpl.getOaid();
            } catch (Exception e) {
                e.printStackTrace();
            }

            long e = System.currentTimeMillis();
            Log.i("DeviceInfo", "get OAID cost: " + (e - s) + "ms");
        }

        // Callers never get null: a missing value becomes the empty string.
        return oaid == null ? "" : oaid;
    }

    public static void init(Context context) {
        // Locale.ROOT makes the lowercasing independent of the device locale, so mixed-case
        // manufacturer values still match the lowercase case labels.
        String manufacturer = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        Log.i("DeviceInfo", "current phone manufacturer：" + manufacturer + ", brand：" + Build.BRAND);
        switch (manufacturer) {
            case "huawei":
                oaidImpl = new HuaweiOaidImpl(context);
                break;
            case "oppo"://oppo, oneplus
            case "oneplus":
                oaidImpl = new OppoOaidImpl(context);
                break;
            case "honor":
                oaidImpl = new HonorOaidImpl(context);
                break;
            case "meizu":
                oaidImpl = new MeizuOaidImpl(context);
                break;
            case "zte"://zte, freemeos, ssui
            case "freemeos":
            case "ssui":
                oaidImpl = new ZteOaidImpl(context);
                break;
            case "blackshark"://black shark
            case "xiaomi"://xiaomi, redmi
            case "redmi":
                oaidImpl = new XiaomiOaidImpl(context);
                break;
            case "vivo":
                oaidImpl = new VivoOaidImpl(context);
                break;
            case "lenovo"://lenovo, motorola
            case "motorola":
                oaidImpl = new LenovoOaidImpl(context);
                break;
            case "nubia":
                oaidImpl = new NubiaOaidImpl(context);
                break;
            case "samsung":
                oaidImpl = new SamsungOaidImpl(context);
                break;
            case "asus":
                oaidImpl = new AsusOaidImpl(context);
                break;
            default:
                Log.w("DeviceInfo", "the phone " + Build.MODEL + " not support get OAID! use default!");
                oaidImpl = new DefaultOaidImpl(context);
                break;
        }
    }
}
