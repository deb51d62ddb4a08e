package cn.uc.paysdk.nativeload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;

import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NativeHelperTest {

    @Test
    public void copiesChecksLoadsAndInitializesTheLibrary() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File so = new File(NativeApi.getSoFullPath(context));
        // a stale copy whose MD5 differs from the asset's is replaced
        try (FileOutputStream out = new FileOutputStream(so)) {
            out.write("stale".getBytes());
        }
        assertEquals(NativeHelper.RESULT_SUCCESS, NativeHelper.initNative(context, new Bundle()));
        String assetMd5 = FileUtil.inputStreamToMD5(context.getAssets().open(NativeApi.getLoadSDKPath(context)));
        assertEquals(32, assetMd5.length());
        assertEquals(assetMd5, FileUtil.fileToMD5(so.getPath()));
        // the loaded native code answers from its input: an existing files folder is 0, a missing one -3
        assertEquals(0, NativeApi.Initialize(context, new Bundle(), context.getAssets(), context.getFilesDir().getPath()));
        assertEquals(-3, NativeApi.Initialize(context, null, context.getAssets(), new File(context.getFilesDir(), "none").getPath()));
        assertTrue(so.length() > 1000);
    }

    /** The app's files folder and assets, as given; the rest from the app. */
    private static Context context(final File filesDir, final AssetManager assets) {
        return new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public File getFilesDir() {
                return filesDir;
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        };
    }

    @Test
    public void failuresToOpenOrLoadTheLibraryAreNotSuccess() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pay");
        dir.mkdirs();
        // a copy from an earlier start, and assets that no longer hold the library
        try (FileOutputStream out = new FileOutputStream(new File(dir, "libucpaynative.so"))) {
            out.write("old".getBytes());
        }
        assertEquals(NativeHelper.RESULT_LOAD_FAILED, NativeHelper.initNative(context(dir, Resources.getSystem().getAssets()), new Bundle()));

        // assets whose library is not one this machine can load
        File apk = new File(dir, "assets.apk");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/" + NativeApi.getLoadSDKPath(null)));
            out.write("not a library".getBytes());
        }
        AssetManager assets = AssetManager.class.newInstance();
        assets.addAssetPath(apk.getPath());
        Field loaded = NativeHelper.class.getDeclaredField("nativeLoaded");
        loaded.setAccessible(true);
        loaded.setBoolean(null, false);
        assertEquals(NativeHelper.RESULT_LOAD_FAILED, NativeHelper.initNative(context(dir, assets), new Bundle()));
        assertTrue(ShadowLog.getLogsForTag("StatReporter").get(0).msg.startsWith("load_native_so_fail|"));
    }
}
