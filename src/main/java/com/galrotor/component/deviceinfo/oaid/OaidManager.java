package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.galrotor.component.deviceinfo.OnOaidListener;
import com.galrotor.component.deviceinfo.api.OaidResult;

import java.util.ArrayList;
import java.util.List;

/**
 * OAID/VAID/AAID管理：选择MSA SDK的接入方式，合并并发请求，缓存结果。
 * <p>
 * 类型：1.OAID 2.VAID 3.AAID
 */
public final class OaidManager {

    public static boolean initialized;
    public static com.galrotor.component.deviceinfo.api.OaidHelper provider = createProvider();
    public static OaidHelper helper;
    public static String oaid;
    public static String vaid;
    public static String aaid;

    // 各类型等待结果的回调，下标为类型
    private final List<List<OnOaidListener>> pending = new ArrayList<>();

    public OaidManager() {
        for (int i = 0; i <= 3; i++) {
            pending.add(new ArrayList<OnOaidListener>());
        }
    }

    // 按MSA SDK版本选择接入方式
    private static com.galrotor.component.deviceinfo.api.OaidHelper createProvider() {
        try {
            Class.forName("com.bun.miitmdid.core.MdidSdkHelper").getMethod("InitCert", Context.class, String.class);
            return new MsaCertProvider();
        } catch (Throwable ignored) {
        }
        if (hasClass("com.bun.miitmdid.interfaces.IIdentifierListener")) {
            return new MiitInterfacesProvider();
        }
        if (hasClass("com.bun.supplier.IIdentifierListener")) {
            return new MiitSupplierProvider();
        }
        if (hasClass("com.bun.miitmdid.core.IIdentifierListener")) {
            return new MiitMdidProvider();
        }
        Log.w("DeviceInfo", "OAID - 未接入MSA SDK");
        return new com.galrotor.component.deviceinfo.api.OaidHelper() {
            @Override
            public void init(Context context, String certFileName) {
            }

            @Override
            public void getVaid(OaidResult result) {
                result.onResult("");
            }

            @Override
            public void getOaid(OaidResult result) {
                result.onResult("");
            }

            @Override
            public void getAaid(OaidResult result) {
                result.onResult("");
            }
        };
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    private static String valueOf(int type) {
        switch (type) {
            case 1:
                return oaid;
            case 2:
                return vaid;
            case 3:
                return aaid;
            default:
                return null;
        }
    }

    /**
     * 以已知值回调。
     */
    public void dispatchResult(int type, OnOaidListener listener) {
        String value = valueOf(type);
        listener.onSuccess(value == null ? "" : value);
    }

    /**
     * 得到标识符：保存并通知所有等待中的回调。
     */
    public void onIdObtained(int type, String id) {
        String value = id == null ? "" : id;
        switch (type) {
            case 1:
                oaid = value;
                break;
            case 2:
                vaid = value;
                break;
            case 3:
                aaid = value;
                break;
            default:
                return;
        }
        if (!TextUtils.isEmpty(value)) {
            OaidCache.saveId(type, value);
        }
        List<OnOaidListener> listeners;
        synchronized (pending) {
            listeners = new ArrayList<>(pending.get(type));
            pending.get(type).clear();
        }
        for (OnOaidListener listener : listeners) {
            listener.onSuccess(value);
        }
    }

    /**
     * 向MSA SDK请求标识符，同类型请求进行中时只排队等待。
     */
    public void requestId(final int type, final OaidResult result, OnOaidListener listener) {
        boolean inFlight;
        synchronized (pending) {
            List<OnOaidListener> listeners = pending.get(type);
            inFlight = !listeners.isEmpty();
            listeners.add(listener);
        }
        if (inFlight) {
            return;
        }
        OaidResult callback = new OaidResult() {
            @Override
            public void onResult(String id) {
                Log.i("DeviceInfo", "OAID - type " + type + " result:" + id);
                onIdObtained(type, id);
                if (result != null) {
                    result.onResult(id);
                }
            }
        };
        switch (type) {
            case 1:
                provider.getOaid(callback);
                break;
            case 2:
                provider.getVaid(callback);
                break;
            default:
                provider.getAaid(callback);
                break;
        }
    }
}
