package com.game.usdk.xutils.tools.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.galrotor.mmdys.aligames.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StateUtilsTest {

    @Test
    public void dbUtilKeepsValuesInTheNamedSharedPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        // defaults the callers rely on: "" (Downloader calls .equals), 0, the given default
        assertEquals("", DBUtil.getString(app, "sdk_db_download", "sdk_key_download_url"));
        assertEquals(0L, DBUtil.getLong(app, "sdk_db_download", "sdk_key_downloadId"));
        assertEquals(1, DBUtil.getInteger(app, "db_usdk_game", "key_sp_bugly_state", 1));
        assertTrue(DBUtil.getBoolean(app, "db_usdk_game", "key_is_first", true));

        DBUtil.setString(app, "sdk_db_download", "sdk_key_download_url", "https://cdn.example/game.apk");
        DBUtil.setLong(app, "sdk_db_download", "sdk_key_downloadId", 1L << 40);
        DBUtil.setInteger(app, "db_usdk_game", "key_sp_bugly_state", 0);
        DBUtil.setBoolean(app, "db_usdk_game", "key_is_first", false);
        SharedPreferences download = app.getSharedPreferences("sdk_db_download", Context.MODE_PRIVATE);
        assertEquals("https://cdn.example/game.apk", download.getString("sdk_key_download_url", null));
        assertEquals(1L << 40, DBUtil.getLong(app, "sdk_db_download", "sdk_key_downloadId"));
        assertEquals(0, DBUtil.getInteger(app, "db_usdk_game", "key_sp_bugly_state", 1));
        assertFalse(DBUtil.getBoolean(app, "db_usdk_game", "key_is_first", true));
    }

    @Test
    public void deviceUuidIsOneIdPerInstall() {
        Application app = RuntimeEnvironment.getApplication();
        String id = DeviceUUIDFactory.getInstance(app).getDeviceUUID();
        assertEquals(id, UUID.fromString(id).toString());
        assertEquals(id, DeviceUUIDFactory.getInstance(app).getDeviceUUID());
    }

    @Test
    public void resUtilFindsResourcesByName() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.layout.gus_view_dialog_notice, ResUtil.layout(app, "gus_view_dialog_notice"));
        assertEquals(R.id.text_dialog_title, ResUtil.view(app, "text_dialog_title"));
        assertEquals(R.style.Dialog_Alpha_Anim_Bottom, ResUtil.style(app, "Dialog.Alpha.Anim.Bottom"));
        assertEquals(0, ResUtil.layout(app, "text_dialog_title"));
    }
}
