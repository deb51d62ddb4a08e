package com.yq.sdk.installapk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.selvinex.sdk.YqPlatform;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OpenAppStoreTest {

    private final List<String> results = new ArrayList<>();
    private Application app;

    @Before
    public void onAPhone() {
        app = RuntimeEnvironment.getApplication();
        YqPlatform.getInstance().listener().setDefaultCallback((code, msg) -> results.add(code + " " + msg));
        ShadowBuild.setFingerprint("Xiaomi/cepheus/cepheus:11/RKQ1.200826.002/V12.5.1.0.RFACNXM:user/release-keys");
        ShadowBuild.setModel("MI 9");
        ShadowBuild.setHardware("qcom");
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_LIGHT));
    }

    @After
    public void tearDown() {
        YqPlatform.getInstance().destroy();
    }

    @Test
    public void opensTheStoreOfTheBrandAndReports112WithoutOne() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        OpenAppStore.openAppStore(app, "com.example.game");
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("com.xiaomi.market", store.getPackage());
        assertEquals("mimarket://details?id=com.example.game", store.getDataString());

        ShadowBuild.setBrand("vivo");
        OpenAppStore.jump2Comment(app);
        Intent comment = shadowOf(app).getNextStartedActivity();
        assertEquals("com.bbk.appstore", comment.getPackage());
        assertEquals("market://details?id=" + app.getPackageName() + "&th_name=need_comment", comment.getDataString());

        shadowOf(app).checkActivities(true);
        OpenAppStore.openAppStore(app, "com.example.game");
        OpenAppStore.jump2Comment(app);
        // a Xiaomi or OPPO phone without its market
        ShadowBuild.setBrand("Xiaomi");
        OpenAppStore.jump2Comment(app);
        ShadowBuild.setBrand("OPPO");
        OpenAppStore.jump2Comment(app);
        assertEquals(4, results.size());
        for (String result : results) {
            assertTrue(result.startsWith("112 "));
            assertEquals(0, new JSONObject(result.substring(4)).getInt("state"));
        }
    }

    @Test
    public void theHuaweiJumpsByActionReportTheirSuccess() {
        String action = "com.huawei.appmarket.intent.action.AppDetail";
        assertTrue(OpenAppStore.Huawei.toMarketByActionAndPkgname(app, "com.example.game", "com.huawei.appmarket", action));
        assertEquals("com.example.game", shadowOf(app).getNextStartedActivity().getStringExtra("APP_PACKAGENAME"));
        assertTrue(OpenAppStore.Huawei.toMarketByActionAndAppId(app, "C100", "com.huawei.appmarket", action));
        assertEquals("C100", shadowOf(app).getNextStartedActivity().getStringExtra("appId"));
    }
}
