/*
 * Wraps the identifier object the SDK passes to its listener. It resolves the object's accessor
 * methods once, by name on its runtime class, so providers can call them later by reflection.
 * isSupported and isLimited turn the SDK's answers into plain booleans with fixed fallbacks.
 */
package com.galrotor.component.deviceinfo.oaid;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings("all")
public final class MsaIdentifiers {
    public final Object sdkObject;
    public Method vaidMethod;
    public Method oaidMethod;
    public Method aaidMethod;
    public Method isSupportedMethod;
    public Method isLimitedMethod;

    public MsaIdentifiers(Object sdkObj) {
        sdkObject = sdkObj;
        // A null sdkObj throws NullPointerException here, and the providers' listeners then leave
        // msaIdentifiers unset.
        Class clz = sdkObj.getClass();
        try {
            // getMethod finds only public no-argument methods, inherited ones included. Each
            // lookup that fails leaves its field null, and the matching getter then yields an
            // empty string.
            isSupportedMethod = clz.getMethod("isSupported");
        } catch (NoSuchMethodException e) {
        }
        try {
            isLimitedMethod = clz.getMethod("isLimited");
        } catch (NoSuchMethodException e) {
        }
        try {
            oaidMethod = clz.getMethod("getOAID");
        } catch (NoSuchMethodException e) {
        }
        try {
            vaidMethod = clz.getMethod("getVAID");
        } catch (NoSuchMethodException e) {
        }
        try {
            aaidMethod = clz.getMethod("getAAID");
        } catch (NoSuchMethodException e) {
        }
        try {
            //noinspection JavaReflectionMemberAccess
            clz.getMethod("shutDown");
        } catch (NoSuchMethodException e) {
        }
    }

    /**
     * True only when the method exists and returns Boolean true. A missing method, a null result
     * or a reflection failure all count as not limited.
     */
    public boolean isLimited() {
        if (isLimitedMethod != null) {
            try {
                Object isLimit = isLimitedMethod.invoke(sdkObject);
                if (isLimit != null && (boolean) isLimit) {
                    Log.w("DeviceInfo", "OAID - 限制了应用获取补充设备标识符");
                    return true;
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * True only when the method exists and returns true. A missing method, a null result or any
     * failure makes the providers' getters return an empty string.
     */
    public boolean isSupported() {
        if (isSupportedMethod != null) {
            try {
                Object isSupport = isSupportedMethod.invoke(sdkObject);
                if (isSupport != null) {
                    if ((boolean) isSupport)
                        return true;
                    else
                        Log.w("DeviceInfo", "OAID - 不支持获取补充设备标识符");
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
