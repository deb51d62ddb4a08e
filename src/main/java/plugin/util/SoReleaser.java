package plugin.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoReleaser {

    public static final String TAG = "SoReleaser";

    /**
     * 释放插件so文件
     */
    public static boolean releaseSoFiles(Context context, File pluginFile, String soDir) {

        File soFile = new File(soDir);
        if (!soFile.exists()) {
            soFile.mkdirs();
        } else {
            String[] list = soFile.list();
            for (String item : list) {
                File file = new File(soFile, item);
                file.delete();
            }
        }

        String cpu_architect = CpuUtils.getCpuArch(context);
        Logger.debug(TAG, "cpu_architect " + cpu_architect);
        ZipFile zipFile = null;
        boolean result = true;

        try {
            zipFile = new ZipFile(pluginFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();//获取一个ZipEntry
                if (entry.isDirectory()) { // 文件夹，continue
                    continue;
                }
                String name = entry.getName();//获取ZipEntry的name
                if (name.endsWith(".so")) {
                    String[] files = name.split("/");
                    if (files.length > 2) {
                        Logger.debug(TAG, Arrays.toString(files));
                        if (TextUtils.equals(files[1], cpu_architect)) {
                            Logger.debug(TAG, name);
                            Logger.debug(TAG, "cpu_architect= " + cpu_architect);
                            result &= extractEntry(soDir, zipFile, entry);
                            Logger.debug(TAG, "copy so " + result);
                        }
                    }
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (zipFile != null)
                    zipFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String[] list = soFile.list();
        for (String item : list) {
            Logger.debug(TAG, "so " + item);
        }

        return result;
    }


    /**
     * 释放单个so文件到指定目录
     */
    public static boolean extractEntry(String destPath, ZipFile zipFile, ZipEntry entry) {
        try {
            InputStream in = zipFile.getInputStream(entry);
            File newSoFile = new File(destPath, getFileName(entry.getName()));

            Logger.debug(TAG, String.format("newSoFile:%s", newSoFile.getAbsolutePath()));

            return FileUtils.copy(in, newSoFile);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    public static String getFileName(String path) {
        // 这里以/分割，用于获取SO文件名
        return path.substring(path.lastIndexOf("/") + 1);
    }

    // 不声明地原样抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
