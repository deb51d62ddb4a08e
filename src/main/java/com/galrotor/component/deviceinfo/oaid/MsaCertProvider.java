/*
 * Loads the SDK's native libraries when the class is initialized, then registers the certificate
 * file by InitCert before calling InitSdk by reflection. The listener proxy stores the identifier
 * object delivered through onSupport.
 */
package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressWarnings("all")
public final class MsaCertProvider extends AbstractOaidProvider {
    static {
        // Each library load is tried separately and any Throwable is swallowed, so the class still
        // initializes when a library is absent. The loads run once, at class initialization.
        try {
            System.loadLibrary("nllvm1623827671");
        } catch (Throwable ignored) {
        }
        try {
            System.loadLibrary("nllvm1630571663641560568");
        } catch (Throwable ignored) {
        }
        try {
            System.loadLibrary("nllvm1632808251147706677");
        } catch (Throwable ignored) {
        }
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Throwable ignored) {
        }
    }

    @Override
    public int initSdk(Context context, String certFileName, OaidCallback callback) {
        try {
            @SuppressWarnings("all")//A class is loaded with a class name that is not the binary name of the class
                    Class<?> mdidSdkHelperClass = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            Method initCertMethod = mdidSdkHelperClass.getMethod("InitCert", Context.class, String.class);
            // The certificate file name given to init is registered first. If this call throws,
            // InitSdk is skipped and defaultCode is returned.
            initCertMethod.invoke(null, context, certFileName);

            Class<?> iIdentifierListenerClass = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");
            Method initSdkMethod = mdidSdkHelperClass.getMethod("InitSdk", Context.class, boolean.class, iIdentifierListenerClass);

            //noinspection JavaReflectionInvocation
            Object listenerProxy = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{iIdentifierListenerClass}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String name = method.getName();
                    // This listener uses the lowercase onSupport name and delivers the identifier
                    // object as the first argument, not the second as in the Miit providers.
                    if (TextUtils.equals(name, "onSupport")) {
                        msaIdentifiers = new MsaIdentifiers(args[0]);
                    }
                    return null;
                }
            });
            // Method.invoke ignores the receiver for a static method, so passing the Class object
            // behaves like the null used by the other providers.
            Object code = initSdkMethod.invoke(mdidSdkHelperClass, context, false, listenerProxy);
            if (code != null) {
                return (int) code;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defaultCode;
    }

    /**
     * Returned when InitCert or InitSdk throws or InitSdk returns null; init logs 0 as an
     * initialization error.
     */
    public static final int defaultCode = 0;

}
