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

    @Test
    public void huaweiAsksItsOpenIdService() throws Exception {
        ShadowBuild.setManufacturer("HUAWEI");
        OaidManager.init(app);
        assertEquals("", getOaidInBackground()); // no HMS on this device yet

        // the device: HMS Core's OpenDeviceIdentifierService holding this device's OAID
        final String deviceOaid = UUID.randomUUID().toString();
        Binder hms = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                if (code != 1) {
                    return false;
                }
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                reply.writeString(deviceOaid);
                return true;
            }
        };
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName("com.huawei.hwid", "com.huawei.hms.ads.identifier.OAIDService"), hms);
        setUp();
        OaidManager.init(app);
        assertEquals(deviceOaid, getOaidInBackground());
        assertEquals(deviceOaid, OaidManager.getOAID()); // kept
    }

    @Test
    public void otherMakersHaveNoOaid() throws Exception {
        ShadowBuild.setManufacturer("SomeMaker");
        OaidManager.init(app);
        assertEquals("", OaidManager.getOAID());
    }
}
