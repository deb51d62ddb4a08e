/*
 * Starts the SDK by reflection after first running JLibrary.InitEntry. It registers a proxy for
 * the core-package listener type, which stores the identifier object reported through OnSupport.
 */
package com.galrotor.component.deviceinfo.oaid;

import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@SuppressWarnings("all")
public final class MiitMdidProvider extends AbstractOaidProvider {
    @Override
    public int initSdk(Context context, String certFileName, OaidCallback callback) {
        try {
            Class<?> jLibraryClass = Class.forName("com.bun.miitmdid.core.JLibrary");
            Method initMethod = jLibraryClass.getMethod("InitEntry", Context.class);
            // InitEntry runs before InitSdk. If JLibrary or its method is absent, the thrown
            // exception skips InitSdk entirely and 0 is returned.
            initMethod.invoke(null, context);

            Class<?> mdidSdkHelper = Class.forName("com.bun.miitmdid.core.MdidSdkHelper");
            // Here the listener type is looked up in the core package, not the interfaces package
            // that MiitInterfacesProvider uses.
            Class<?> idListener = Class.forName("com.bun.miitmdid.core.IIdentifierListener");
            Method initSdk = mdidSdkHelper.getMethod("InitSdk", Context.class, boolean.class, idListener);

            //noinspection JavaReflectionInvocation
            Object listener = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{idListener}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    String methodName = method.getName();
                    if (TextUtils.equals(methodName, "OnSupport")) {
                        // As in the other Miit providers, the identifier object is the second
                        // argument of OnSupport.
                        msaIdentifiers = new MsaIdentifiers(args[1]);
                    }
                    return null;
                }
            });
            // Unlike MiitInterfacesProvider, true is passed as the boolean flag.
            Object retCode = initSdk.invoke(null, context, true, listener);
            if (retCode != null) {
                return (int) retCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }
}
