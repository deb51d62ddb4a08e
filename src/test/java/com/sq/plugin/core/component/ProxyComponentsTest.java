package com.sq.plugin.core.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.games37.h5gamessdk.GameSDKApplication;
import com.games37.h5gamessdk.plugin.SqSdkActivity;
import com.games37.h5gamessdk.plugin.SqSdkService;
import com.sq.mobile.standard.component.IActivityConstant;
import com.sq.plugin.core.plugin.PluginManager;
import com.sq.plugin.core.resources.MixResources;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.util.Arrays;

import plugin.loader.PluginClassLoader;
import plugin.manifest.provider.ProviderRegistry;

@RunWith(RobolectricTestRunner.class)
public class ProxyComponentsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PluginManager.instance = null;
        ProviderRegistry.instance = null;
        ComponentHelper.instance = null;
    }

    @Test
    public void proxyApplicationCreatesPluginApplicationAndForwardsLifecycle() {
        ProxyApplication proxy = new ProxyApplication();
        proxy.attachBaseContext(app);
        proxy.onCreate();
        proxy.onTrimMemory(20);

        GameSDKApplication plugin = (GameSDKApplication) proxy.pluginApplication;
        assertSame(proxy, plugin.application);
        assertSame(app, plugin.baseContext);
        assertEquals(Arrays.asList("attachBaseContext", "onCreateBefore", "onCreate", "onCreateAfter", "onTrimMemory:20"), plugin.calls);
        assertTrue(proxy.getClassLoader() instanceof PluginClassLoader);
        assertTrue(proxy.getResources() instanceof MixResources);
    }

    @Test
    public void pluginActivityRunsInTheProxyItsOrientationPicks() {
        PluginManager.getInstance().loadPlugin(app);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Object[][] picks = {
                {ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ProxyLandscapeActivity.class},
                {ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ProxyPortraitActivity.class},
                {ActivityInfo.SCREEN_ORIENTATION_BEHIND, ProxyBehindActivity.class},
                {ActivityInfo.SCREEN_ORIENTATION_SENSOR, ProxyUnspecifiedActivity.class},
        };
        for (Object[] pick : picks) {
            Intent intent = new Intent(host, SqSdkActivity.class).putExtra(IActivityConstant.ORIENTATION_KEY, (int) pick[0]);
            ComponentHelper.getInstance().beforeStartActivity(host, intent);
            assertEquals(((Class<?>) pick[1]).getName(), intent.getComponent().getClassName());
        }
        // without the extra: the orientation of the calling Activity
        host.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        Intent intent = new Intent(host, SqSdkActivity.class);
        ComponentHelper.getInstance().beforeStartActivity(host, intent);
        assertEquals(ProxyLandscapeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SqSdkActivity.class.getName(), intent.getStringExtra(IActivityConstant.ACTIVITY_KEY));

        ActivityController<ProxyLandscapeActivity> controller = Robolectric.buildActivity(ProxyLandscapeActivity.class, intent).setup();
        ProxyLandscapeActivity proxy = controller.get();
        SqSdkActivity plugin = (SqSdkActivity) proxy.pluginActivity;
        assertSame(proxy, plugin.getActivity());
        // the plugin's own start of another plugin page goes through the proxy again
        plugin.startActivity(new Intent(proxy, SqSdkActivity.class));
        Intent next = shadowOf(proxy).getNextStartedActivity();
        assertEquals(SqSdkActivity.class.getName(), next.getStringExtra(IActivityConstant.ACTIVITY_KEY));
        assertTrue(next.getComponent().getClassName().startsWith(ProxyBaseActivity.class.getPackage().getName() + ".Proxy"));
        controller.pause().stop().destroy();
        assertEquals(Arrays.asList("onCreateBefore", "onCreate", "onCreateAfter", "onStart", "onResume", "onPause", "onStop", "onDestroy"), plugin.calls);
    }

    @Test
    public void proxyWithoutPluginActivityFinishes() {
        PluginManager.getInstance().loadPlugin(app);
        ProxyUnspecifiedActivity proxy = Robolectric.buildActivity(ProxyUnspecifiedActivity.class, new Intent()).setup().get();
        assertTrue(proxy.isFinishing());
    }

    @Test
    public void pluginServiceRunsInProxyService() {
        PluginManager.getInstance().loadPlugin(app);
        Intent intent = new Intent(app, SqSdkService.class);
        ComponentHelper.getInstance().beforeHandleService(app, intent);
        assertEquals(ProxyService.class.getName(), intent.getComponent().getClassName());

        ServiceController<ProxyService> controller = Robolectric.buildService(ProxyService.class, intent).create().startCommand(0, 7);
        SqSdkService plugin = (SqSdkService) controller.get().services.get(SqSdkService.class.getName());
        assertSame(controller.get(), plugin.context);
        controller.destroy();
        assertEquals(Arrays.asList("onCreate", "onStartCommand:7", "onDestroy"), plugin.calls);
    }
}
