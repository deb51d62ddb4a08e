package com.galrotor.component.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.galrotor.component.deviceinfo.oaid.OaidManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a fresh process for each test: DeviceInfo keeps its state in statics
        DeviceInfo.appContext = null;
        OaidManager.initialized = false;
        OaidManager.oaid = OaidManager.vaid = OaidManager.aaid = null;
    }

    @Test
    public void initThenGettersGiveThisDevicesValues() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 18);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 3L << 29;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.CHINA);
        try {
            DeviceInfo.init(app, "");
            assertEquals("zh", DeviceInfo.getSystemLanguage());
            assertEquals("CN", DeviceInfo.getSystemCountry());
        } finally {
            Locale.setDefault(locale);
        }

        assertEquals("com.galrotor.mmdys.aligames", DeviceInfo.getPackageName());
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), DeviceInfo.getAppName());
        assertEquals("1.0", DeviceInfo.getAppVersionName());
        assertEquals(1L, DeviceInfo.getAppVersionCode());
        assertEquals(Build.MODEL, DeviceInfo.getDeviceModel());
        assertEquals(Build.MANUFACTURER, DeviceInfo.getDeviceManufacturer());
        assertEquals(Build.VERSION.RELEASE, DeviceInfo.getSystemVersion());
        assertEquals("Android", DeviceInfo.getRomName());
        assertEquals(Build.DISPLAY, DeviceInfo.getRomVersion());

        assertEquals(4L << 30, DeviceInfo.getStorageInfo()[0]); // ShadowStatFs blocks are 4 KB
        assertEquals(1L << 30, DeviceInfo.getStorageInfo()[1]);
        assertEquals("4.0G", DeviceInfo.getFormattedTotalStorageSize());
        assertEquals("4G", DeviceInfo.getFormattedTotalMemory());
        assertEquals(4L << 30, DeviceInfo.getMemoryInfo()[0]);
        assertEquals(3L << 29, DeviceInfo.getMemoryInfo()[1]);

        DisplayMetrics real = new DisplayMetrics();
        ((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(real);
        assertEquals(real.widthPixels, DeviceInfo.getScreenSize().width());
        assertEquals(real.heightPixels, DeviceInfo.getScreenSize().height());

        assertEquals("4G", DeviceInfo.getNetworkTypeString());
    }

    private static String[] ask(int type) {
        final String[] got = new String[1];
        OnOaidListener listener = new OnOaidListener() {
            @Override
            public void onSuccess(String id) {
                got[0] = id;
            }
        };
        if (type == 1) {
            DeviceInfo.getOAID(listener);
        } else if (type == 2) {
            DeviceInfo.getVAID(listener);
        } else {
            DeviceInfo.getAAID(listener);
        }
        return got;
    }

    @Test
    public void idsComeFromTheMsaServiceThenFromTheCache() {
        DeviceInfo.init(app, "");
        String oaid = ask(1)[0];
        String vaid = ask(2)[0];
        String aaid = ask(3)[0];
        assertFalse(oaid.isEmpty());
        assertFalse(vaid.isEmpty());
        assertNotEquals(oaid, aaid);
        SharedPreferences sp = app.getSharedPreferences("sp_oaid_cache", Context.MODE_PRIVATE);
        assertEquals(oaid, sp.getString("oaid", null));
        assertEquals(vaid, sp.getString("vaid", null));
        assertEquals(aaid, sp.getString("aaid", null));

        // memory first, then SharedPreferences: a value only the cache holds is answered
        sp.edit().putString("oaid", "cached-oaid").commit();
        assertEquals(oaid, ask(1)[0]);
        OaidManager.oaid = null;
        assertEquals("cached-oaid", ask(1)[0]);
        assertEquals("cached-oaid", OaidManager.oaid);
    }
}
