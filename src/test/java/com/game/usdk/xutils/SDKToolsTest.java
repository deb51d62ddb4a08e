package com.game.usdk.xutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SDKToolsTest {

    @Test
    public void processNameIsThePackageSoTheApplicationSeesTheMainProcess() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), SDKTools.getProcessName(Process.myPid()));
    }

    @Test
    public void metaDataIsNeverNull() {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.ApplicationInfo info =
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = null;
        Bundle none = SDKTools.getMetaData(app);
        assertNotNull(none);
        assertEquals("", none.getString("install_channel", ""));

        info.metaData = new Bundle();
        info.metaData.putBoolean("ALLOW_MULTIPLE_PROCESSES", true);
        assertTrue(SDKTools.getMetaData(app).getBoolean("ALLOW_MULTIPLE_PROCESSES"));
    }

    @Test
    public void propertiesAssetIsReadAsMapAndText() {
        Application app = RuntimeEnvironment.getApplication();
        java.util.Map<String, String> config = SDKTools.getAssetPropConfig(app, "config_sdk.properties");
        assertTrue(config.toString(), !config.isEmpty());
        String text = SDKTools.getAssetConfigs(app, "config_sdk.properties");
        for (java.util.Map.Entry<String, String> e : config.entrySet()) {
            assertTrue(e.toString(), text.contains(e.getKey() + "=" + e.getValue()));
        }
    }

    @Test
    public void missingAssetsGiveTheEmptyValuesTheCallersExpect() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(SDKTools.getAssetPropConfig(app, "no_such.properties").isEmpty());
        assertTrue(SDKTools.readPropertites(app, "no_such.cfg").isEmpty());
        assertNull(SDKTools.readConfig2Str(app, "no_such.cfg"));
        assertNull(SDKTools.getAssetConfigs(app, "no_such.xml"));
        assertNull(SDKTools.readConfig2Str(null, "splash.cfg"));
    }
}
