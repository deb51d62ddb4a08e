package com.tordeno.v4.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PermissionToolsTest {
    /** FileProvider keeps its roots per authority for the process; each Robolectric test has new data folders. */
    @Before
    public void forgetRoots() throws Exception {
        java.lang.reflect.Field cache = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }


    /** The game's own permission calls and APK URI through the facade's PermissionTools. */
    @Test
    public void checkRequestAndUri() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionTools tools = new PermissionTools(activity);

        assertEquals(PackageManager.PERMISSION_DENIED, tools.checkSelfPermission(activity, Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertEquals(PackageManager.PERMISSION_GRANTED, tools.checkSelfPermission(activity, Manifest.permission.CAMERA));

        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE};
        tools.startRequestPermission(activity, permissions, 12);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(permissions, request.requestedPermissions);
        assertEquals(12, request.requestCode);

        File apk = new File(activity.getFilesDir(), "update/game.apk");
        assertEquals("content://com.galrotor.mmdys.aligames.apkfileprovider/files/update/game.apk",
                tools.getUriForFile(activity, activity.getPackageName() + ".apkfileprovider", apk).toString());
    }
}
