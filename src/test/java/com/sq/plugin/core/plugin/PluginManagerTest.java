package com.sq.plugin.core.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.games37.h5gamessdk.plugin.SqSdkCore;
import com.games37.h5gamessdk.plugin.SqSdkProvider;
import com.games37.h5gamessdk.plugin.SqSdkReceiver;
import com.sq.mobile.standard.listener.SQPluginLogoutListener;
import com.sq.plugin.core.resources.MixResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import plugin.loader.PluginClassLoader;
import plugin.manifest.provider.ProviderRegistry;
import plugin.util.CpuUtils;
import plugin.util.PluginInfoUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManagerTest {
    private static final String ASSET = "sq_sdk_plugin_1_.apk";

    private Application app;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginManager.instance = null;
        ProviderRegistry.instance = null;
        PluginManager.getInstance().setPluginReport(new IPluginReport() {
            public void downloadVerifyStart() { events.add("downloadVerifyStart"); }
            public void downloadVerifyFail(String desc) { events.add("downloadVerifyFail:" + desc); }
            public void downloadVerifySuccess() { events.add("downloadVerifySuccess"); }
            public void preloadingStart() { events.add("preloadingStart"); }
            public void copyAssetsApk() { events.add("copyAssetsApk"); }
            public void loadPluginLoadedApk() { events.add("loadPluginLoadedApk"); }
            public void pluginLoadStart() { events.add("pluginLoadStart"); }
            public void pluginLoadFail(String desc) { events.add("pluginLoadFail:" + desc); }
            public void pluginLoadSuccess() { events.add("pluginLoadSuccess"); }
        });
    }

    private File pluginDir() {
        return app.getDir("plugin", Context.MODE_PRIVATE);
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            out.write(b, 0, n);
        }
        return out.toByteArray();
    }

    /** A downloaded plugin in files/plugin_d: the asset apk plus one more .so for the CPU's ABI. */
    private File downloadedPlugin() throws Exception {
        File file = new File(app.getFilesDir(), "plugin_d/sq_sdk_plugin_d.apk");
        file.getParentFile().mkdirs();
        try (ZipInputStream in = new ZipInputStream(app.getAssets().open(ASSET));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(read(in));
            }
            out.putNextEntry(new ZipEntry("lib/" + CpuUtils.getCpuArch(app) + "/libsqsdk_d.so"));
            out.write(1);
        }
        return file;
    }

    @Test
    public void loadPluginFromAssets() throws Exception {
        PluginManager.getInstance().loadPlugin(app);

        assertEquals(Arrays.asList("preloadingStart", "copyAssetsApk", "pluginLoadStart", "pluginLoadSuccess"), events);
        File loaded = new File(pluginDir(), "plugin_loaded.apk");
        assertTrue(Arrays.equals(read(app.getAssets().open(ASSET)), Files.readAllBytes(loaded.toPath())));
        Plugin plugin = PluginManager.getInstance().getPlugin();
        assertEquals(loaded.getAbsolutePath(), plugin.getPath());
        assertEquals(1, plugin.getVersionCode());
        assertEquals("1.0.0", plugin.getVersionName());
        assertEquals(PluginInfoUtils.getHash(loaded), plugin.getHash());
        // only the .so of the CPU's ABI is released
        assertEquals(Arrays.asList("libsqsdk.so"), Arrays.asList(new File(pluginDir(), "lib").list()));
        assertEquals(CpuUtils.getCpuArch(app), new String(Files.readAllBytes(new File(pluginDir(), "lib/libsqsdk.so").toPath())));
        assertTrue(plugin.getClassLoader() instanceof PluginClassLoader);
        assertTrue(plugin.getResources() instanceof MixResources);
        assertSame(SqSdkCore.getInstance(), PluginManager.getInstance().getSdkFunctionInstance());

        // the plugin manifest's provider is attached and its receiver registered
        SqSdkProvider provider = (SqSdkProvider) ProviderRegistry.getInstance().get("com.games37.h5gamessdk.provider");
        assertSame(app, provider.getContext());
        final List<String> switched = new ArrayList<>();
        SqSdkCore.getInstance().setSwitchListener(new SQPluginLogoutListener() {
            public void logoutSuccess() { switched.add("switched"); }
            public void logoutFail(int code, String desc) { }
        });
        app.sendBroadcast(new Intent(SqSdkReceiver.ACTION_SWITCH_ACCOUNT));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("switched"), switched);
    }

    @Test
    public void secondStartReusesLoadedApkAndTakesVerifiedDownload() throws Exception {
        PluginManager.getInstance().loadPlugin(app);
        events.clear();
        PluginManager.getInstance().loadPlugin(app);
        assertEquals(Arrays.asList("preloadingStart", "loadPluginLoadedApk", "pluginLoadStart", "pluginLoadSuccess"), events);

        File downloaded = downloadedPlugin();
        byte[] bytes = Files.readAllBytes(downloaded.toPath());
        PluginManager.getInstance().savePluginMD5(PluginInfoUtils.getHash(downloaded));
        events.clear();
        PluginManager.getInstance().loadPlugin(app);

        assertEquals(Arrays.asList("preloadingStart", "downloadVerifyStart", "downloadVerifySuccess", "pluginLoadStart", "pluginLoadSuccess"), events);
        assertTrue(Arrays.equals(bytes, Files.readAllBytes(new File(pluginDir(), "plugin_loaded.apk").toPath())));
        assertTrue(new File(pluginDir(), "lib/libsqsdk_d.so").exists());
        assertFalse(new File(app.getFilesDir(), "plugin_d").exists());
    }

    @Test
    public void refusesDownloadWithOtherMd5() throws Exception {
        PluginManager.getInstance().loadPlugin(app);
        File loaded = new File(pluginDir(), "plugin_loaded.apk");
        byte[] before = Files.readAllBytes(loaded.toPath());
        PluginManager.getInstance().savePluginMD5(PluginInfoUtils.getHash(loaded));
        downloadedPlugin();
        events.clear();
        PluginManager.getInstance().loadPlugin(app);

        assertEquals("preloadingStart", events.get(0));
        assertEquals("downloadVerifyStart", events.get(1));
        assertTrue(events.get(2), events.get(2).startsWith("downloadVerifyFail:MD5不匹配"));
        assertEquals(Arrays.asList("loadPluginLoadedApk", "pluginLoadStart", "pluginLoadSuccess"), events.subList(3, 6));
        assertTrue(Arrays.equals(before, Files.readAllBytes(loaded.toPath())));
        assertFalse(new File(pluginDir(), "lib/libsqsdk_d.so").exists());
    }
}
