package plugin.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

/**
 * 获取当前进程使用的 CPU 架构（插件 apk 中 lib/<abi>/ 的目录名）
 */
public class CpuUtils {

    public static final List<String> ABIS = Arrays.asList("armeabi", "armeabi-v7a", "arm64-v8a", "x86", "x86_64");

    public static String getCpuArch(Context context) {
        try {
            Field field = ApplicationInfo.class.getDeclaredField("primaryCpuAbi");
            field.setAccessible(true);
            String abi = (String) field.get(context.getApplicationInfo());
            if (ABIS.contains(abi)) {
                return abi;
            }
        } catch (Exception e) {
            Logger.debug("CpuUtils", "primaryCpuAbi " + e);
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            if (ABIS.contains(abi)) {
                return abi;
            }
        }
        return "armeabi";
    }
}
