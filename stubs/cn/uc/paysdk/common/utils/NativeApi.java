/*
 * Stand-in for the UC pay SDK (cn.uc.paysdk.common.utils.NativeApi, not on Maven Central): where the pay SDK's native
 * library sits in the assets and in the files folder, the copy between them, and its native Initialize. The library is
 * built by the build from NativeApi.c (gcc, the JDK's JNI headers) for this machine's CPU and packed into the assets at
 * ucpaysdk/libucpaynative.so; Initialize answers 0 when the files folder it is given exists, -3 otherwise.
 */
package cn.uc.paysdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NativeApi {

    private static final String LIB_FILE = "libucpaynative.so";

    public static String getSoFullPath(Context context) {
        return new File(context.getFilesDir(), LIB_FILE).getAbsolutePath();
    }

    public static String getLoadSDKPath(Context context) {
        return "ucpaysdk/" + LIB_FILE;
    }

    public static boolean copyFileFromAssets(Context context, String assetPath, String destPath) {
        File dest = new File(destPath);
        File tmp = new File(destPath + ".tmp");
        try (InputStream in = context.getAssets().open(assetPath)) {
            File parent = dest.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return false;
            }
            try (OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(dest);
        } catch (Exception e) {
            tmp.delete();
            return false;
        }
    }

    public static native int Initialize(Context context, Bundle param, AssetManager assets, String filesDir);
}
