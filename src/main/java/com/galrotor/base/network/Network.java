/*
 * Builds NetworkRequest objects bound to a client, by default one process-wide client created
 * lazily on first use. Its class is named in the application's manifest meta-data and loaded by
 * reflection, and any failure falls back to DefaultNetworkRequestClient.
 */
package com.galrotor.base.network;

import static com.galrotor.base.common.util.Preconditions.checkNotNull;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.galrotor.base.network.client.DefaultNetworkRequestClient;

import java.lang.reflect.Method;

public final class Network 
{
	/**
	 * Volatile so the double-checked locking below publishes a fully built client; being public,
	 * it can also be assigned directly, which skips the manifest lookup.
	 */
	public static volatile INetworkRequestClient sharedClient;
	
    public static NetworkRequest createRequest()
    {
        if(sharedClient == null)
        {
            synchronized (Network.class)
            {
                if(sharedClient == null)
                {
                    try
                    {
                        // 通过manifest的meta-data "INetworkRequestClient" 指定客户端实现类
                        Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
                        // currentApplication is reached by reflection to get the Application
                        // without needing a Context argument.
                        Method method = activityThreadClass.getDeclaredMethod("currentApplication");
                        method.setAccessible(true);
                        Application app = (Application) method.invoke(null);

                        PackageManager pm = app.getPackageManager();
                        ApplicationInfo ai = pm.getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
                        String clientName = ai.metaData.getString("INetworkRequestClient");
                        Class<?> clientClass = Class.forName(clientName);
                        // The named class needs a public static no-argument create() returning an
                        // INetworkRequestClient.
                        Method createMethod = clientClass.getMethod("create");
                        sharedClient = (INetworkRequestClient) createMethod.invoke(null);
                    }
                    catch (Throwable e)
                    {
                        e.printStackTrace();
                        // Reached on a missing meta-data bundle or key, an unknown class, a
                        // missing create() or a wrong return type; the fallback is stored, so the
                        // lookup is not retried.
                        sharedClient = DefaultNetworkRequestClient.create();
                    }
                    Log.i("Network", "use " + sharedClient.getClass().getName() + ".");
                }
            }
        }

		return createRequest(sharedClient);
	}
	
	public static NetworkRequest createRequest(INetworkRequestClient client)
	{
		return new NetworkRequest(checkNotNull(client));
	}

}
