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
        Bundle none = SDKTools.getMetaData(app);
        assertNotNull(none);
        assertEquals("", none.getString("install_channel", ""));

        Bundle meta = new Bundle();
        meta.putBoolean("ALLOW_MULTIPLE_PROCESSES", true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        assertTrue(SDKTools.getMetaData(app).getBoolean("ALLOW_MULTIPLE_PROCESSES"));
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
