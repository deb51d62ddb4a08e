/*
 * Base for the identifier providers. init asks the subclass's initSdk to start the SDK and only
 * logs the status code it returns; the subclass's SDK listener later stores the SDK's identifier
 * object in msaIdentifiers. Each getter reads that shared field, and while it is still null the
 * getter posts itself to handler and runs again 200 ms later, with no retry limit. Once the field
 * is set, the getter calls the matching SDK method by reflection and passes the string to the
 * caller's OaidResult. It passes an empty string instead when the device is unsupported or
 * limited, the method is missing, or the call throws.
 */
package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.galrotor.component.deviceinfo.api.OaidHelper;
import com.galrotor.component.deviceinfo.api.OaidResult;

import java.lang.reflect.InvocationTargetException;

public abstract class AbstractOaidProvider implements OaidHelper {
    /**
     * Null until a subclass's listener assigns it. Whether it is null alone decides if a getter
     * answers now or reschedules itself.
     */
    public MsaIdentifiers msaIdentifiers;

    // Retries a pending lookup until the MSA SDK has reported its identifiers.
    public final Handler handler = new Handler(Looper.myLooper()) {
        // The handler is built with Looper.myLooper(), so rescheduled getters run on the thread
        // that created the provider.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The what codes match the getters: 1 reposts getOaid, 2 getVaid and 3 getAaid.
            // msg.obj carries the caller's original OaidResult, so the eventual answer reaches
            // that caller.
            switch (msg.what) {
                case 1:
                    getOaid((OaidResult) msg.obj);
                    break;
                case 2:
                    getVaid((OaidResult) msg.obj);
                    break;
                case 3:
                    getAaid((OaidResult) msg.obj);
                default:
                    break;
            }
        }
    };

    @Override
    public void init(Context context, String certFileName) {
        // OaidCallback declares no methods, and the initSdk implementations in this package accept
        // this empty instance without using it.
        final int errorCode = initSdk(context, certFileName, new OaidCallback() {
        });
        // Only 1008614 and 1008610 are logged at info level. Every other value is logged as an
        // error, including the 0 that subclasses return when reflection fails. Logging is the only
        // effect, and nothing is retried.
        switch (errorCode) {
            case 0: {
                Log.e("DeviceInfo", "OAID - 初始化异常");
                break;
            }
            case 1008611: {
                Log.e("DeviceInfo", "OAID - 不支持的厂商");
                break;
            }
            case 1008612: {
                Log.e("DeviceInfo", "OAID - 不支持的设备");
                break;
            }
            case 1008613: {
                Log.e("DeviceInfo", "OAID - 加载配置文件出错");
                break;
            }
            case 1008614: {
                Log.i("DeviceInfo", "OAID - 调用成功，获取接口是异步的");
                break;
            }
            case 1008610: {
                Log.i("DeviceInfo", "OAID - 调用成功，获取接口是同步的");
                break;
            }
            case 1008615: {
                Log.e("DeviceInfo", "OAID - sdk 调用出错");
                break;
            }
            case 1008616: {
                Log.e("DeviceInfo", "OAID - 证书未初始化或证书无效");
                break;
            }
            default: {
                Log.e("DeviceInfo", "OAID - 未知错误码=" + errorCode);
                break;
            }
        }
    }

    @Override
    public void getVaid(OaidResult result) {
        String vaid = "";
        // Null means the SDK has not reported yet, so the else branch reschedules. A non-null but
        // unsupported or limited object yields an empty string immediately.
        if (null != msaIdentifiers) {
            if (msaIdentifiers.isSupported() && !msaIdentifiers.isLimited()) {
                try {
                    if (msaIdentifiers.vaidMethod != null) {
                        // The SDK method is called with no arguments on the stored SDK object. A
                        // null return becomes an empty string, so this path never hands null to
                        // the callback.
                        Object vaidObj = msaIdentifiers.vaidMethod.invoke(msaIdentifiers.sdkObject);
                        vaid = vaidObj != null ? (String) vaidObj : "";
                    }
                } catch (IllegalAccessException illegalAccessException) {
                    // Reflection failures are only printed; vaid stays empty and onResult still
                    // runs below.
                    illegalAccessException.printStackTrace();
                } catch (InvocationTargetException invocationTargetException) {
                    invocationTargetException.printStackTrace();
                }
            }
        } else {
            Log.w("DeviceInfo", "wait msa oaid init finish for vaid.");
            // Example: if the listener assigns msaIdentifiers about 450 ms after the first call,
            // the lookup reruns near 200, 400 and 600 ms and answers on the 600 ms run.
            Message message = Message.obtain(handler, 2, result);
            handler.sendMessageDelayed(message, 200);
            return;
        }
        result.onResult(vaid);
    }

    @Override
    public void getOaid(OaidResult result) {
        String oaid = "";
        // Same flow as getVaid, using oaidMethod and rescheduling with what 1.
        if (null != msaIdentifiers) {
            if (msaIdentifiers.isSupported() && !msaIdentifiers.isLimited()) {
                try {
                    if (msaIdentifiers.oaidMethod != null) {
                        Object oaidObj = msaIdentifiers.oaidMethod.invoke(msaIdentifiers.sdkObject);
                        oaid = oaidObj != null ? (String) oaidObj : "";
                    }
                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (InvocationTargetException invocationTargetException) {
                    invocationTargetException.printStackTrace();
                }
            }
        } else {
            Log.w("DeviceInfo", "wait msa oaid init finish for oaid.");
            Message message = Message.obtain(handler, 1, result);
            handler.sendMessageDelayed(message, 200);
            return;
        }
        result.onResult(oaid);
    }

    @Override
    public void getAaid(OaidResult result) {
        String aaid = "";
        // Same flow again, using aaidMethod and rescheduling with what 3.
        if (null != msaIdentifiers) {
            if (msaIdentifiers.isSupported() && !msaIdentifiers.isLimited()) {
                try {
                    if (msaIdentifiers.aaidMethod != null) {
                        Object aaidObj = msaIdentifiers.aaidMethod.invoke(msaIdentifiers.sdkObject);
                        aaid = aaidObj != null ? (String) aaidObj : "";
                    }
                } catch (IllegalAccessException illegalAccessException) {
                    illegalAccessException.printStackTrace();
                } catch (InvocationTargetException invocationTargetException) {
                    invocationTargetException.printStackTrace();
                }
            }
        } else {
            Log.w("DeviceInfo", "wait msa oaid init finish for aaid.");
            Message message = Message.obtain(handler, 3, result);
            handler.sendMessageDelayed(message, 200);
            return;
        }
        result.onResult(aaid);
    }

    /**
     * Implementations start the SDK and arrange for msaIdentifiers to be set when identifiers
     * arrive. They return the SDK's status code, or 0 on failure.
     */
    public abstract int initSdk(Context context, String certName, OaidCallback callback);

    public interface OaidCallback {

    }
}
