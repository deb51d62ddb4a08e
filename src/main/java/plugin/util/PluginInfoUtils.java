package plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 获取 APK 的基本信息
 */
public class PluginInfoUtils {


    /**
     * 校验MD5是否一致
     */
    public static boolean checkMd5(String pluginPath, String md5) {
        final File file = new File(pluginPath);
        return file.exists() && getHash(file).equals(md5);
    }

    /**
     * 计算MD5
     */
    public static String getHash(File file) {
        MessageDigest digest;
        FileInputStream fis = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            BigInteger bigInteger = new BigInteger(1, bytes);
            // HEX 16进制
            StringBuilder md5 = new StringBuilder(bigInteger.toString(16));
            while (md5.length() < 32) {
                md5.insert(0, "0");
            }
            return md5.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }


    /**
     * 获取版本号
     */
    public static int getVersionCode(Context context, String pluginFile) {
        PackageInfo packageInfo = getPackageInfo(context, pluginFile);
        if (packageInfo != null) {
            return packageInfo.versionCode;
        }
        return 0;
    }

    /**
     * 获取版本名称
     */
    public static String getVersionName(Context context, String pluginFile) {
        PackageInfo packageInfo = getPackageInfo(context, pluginFile);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "0.0.1";
    }


    public static PackageInfo getPackageInfo(Context context, String pluginPath) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = packageManager.getPackageArchiveInfo(pluginPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null) {
            return packageInfo;
        }
        return null;
    }


}
