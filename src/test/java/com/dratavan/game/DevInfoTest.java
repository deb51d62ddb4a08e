package com.dratavan.game;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class DevInfoTest {

    @Test
    public void packageAndBuildJsonOnceContextIsSet() throws Exception {
        DevInfo.context = null;
        assertEquals("{}", DevInfo.getPackageInfo());
        assertEquals("{}", DevInfo.devInfo());

        Application app = RuntimeEnvironment.getApplication();
        DevInfo.context = new WeakReference<>(app);
        JSONObject pkg = new JSONObject(DevInfo.getPackageInfo());
        assertEquals(app.getPackageName(), pkg.getString("packageName"));
        assertEquals(app.getPackageManager().getApplicationLabel(app.getApplicationInfo()), pkg.getString("appName"));
        assertEquals("1.0", pkg.getString("appVersionName"));
        assertEquals(1, pkg.getLong("appVersionCode"));
        assertEquals(26, pkg.getInt("targetSdkVersion"));

        JSONObject build = new JSONObject(DevInfo.devInfo());
        assertEquals(Build.MODEL, build.getString("model"));
        assertEquals(Build.FINGERPRINT, build.getString("fingerprint"));
        assertEquals(Build.VERSION.SDK_INT, build.getInt("sdkInt"));
        assertEquals(Build.TIME, build.getLong("time"));
    }
}
