package com.galrotor.component.deviceinfo.oaid.sq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.lang.reflect.Field;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class OaidManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Field cached = OaidManager.class.getDeclaredField("oaid");
        cached.setAccessible(true);
        cached.set(null, null);
    }

    /** getOAID off the main thread (vendor services answer on it), idling the main looper meanwhile. */
    private static String getOaidInBackground() throws Exception {
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() {
                return OaidManager.getOAID();
            }
        });
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return task.get();
    }

    /** The vendor's identifier service bound for that intent: transaction 1 of the interface answers the OAID it returns. */
    private String deviceService(Intent intent, ComponentName name, final String descriptor) {
        final String deviceOaid = UUID.randomUUID().toString();
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) {
                    return false;
                }
                data.enforceInterface(descriptor);
                reply.writeNoException();
                reply.writeString(deviceOaid);
                return true;
            }
        };
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, name, service);
        return deviceOaid;
    }

    @Test
    public void huaweiAsksItsOpenIdService() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        OaidManager.init(app);
        assertEquals("", getOaidInBackground()); // no HMS on this device yet

        // the device: HMS Core's OpenDeviceIdentifierService holding this device's OAID
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        ComponentName hms = new ComponentName("com.huawei.hwid", "com.huawei.hms.ads.identifier.OAIDService");
        String deviceOaid = deviceService(intent, hms, "com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
        setUp();
        OaidManager.init(app);
        assertEquals(deviceOaid, getOaidInBackground());
        assertEquals(deviceOaid, OaidManager.getOAID()); // kept
    }

    @Test
    public void motorolaAsksLenovosDeviceIdService() throws Exception {
        ShadowBuild.setManufacturer("motorola");
        ComponentName zui = new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService");
        String deviceOaid = deviceService(new Intent().setComponent(zui), zui, "com.zui.deviceidservice.IDeviceidInterface");
        OaidManager.init(app);
        assertEquals(deviceOaid, getOaidInBackground());
    }

    @Test
    public void otherMakersHaveNoOaid() throws Exception {
        ShadowBuild.setManufacturer("SomeMaker");
        OaidManager.init(app);
        assertEquals("", OaidManager.getOAID());
    }
}
