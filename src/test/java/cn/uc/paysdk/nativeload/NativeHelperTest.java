package cn.uc.paysdk.nativeload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import cn.uc.paysdk.common.utils.FileUtil;
import cn.uc.paysdk.common.utils.NativeApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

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
        assertEquals(0, NativeHelper.initNative(context, new Bundle()));
        String assetMd5 = FileUtil.inputStreamToMD5(context.getAssets().open(NativeApi.getLoadSDKPath(context)));
        assertEquals(32, assetMd5.length());
        assertEquals(assetMd5, FileUtil.fileToMD5(so.getPath()));
        // the loaded native code answers from its input: an existing files folder is 0, a missing one -3
        assertEquals(0, NativeApi.Initialize(context, new Bundle(), context.getAssets(), context.getFilesDir().getPath()));
        assertEquals(-3, NativeApi.Initialize(context, null, context.getAssets(), new File(context.getFilesDir(), "none").getPath()));
        assertTrue(so.length() > 1000);
    }
}
