package com.game.usdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.listener.GameUSwitchAccountListener;
import com.game.usdk.platform.SQPlatformSDK;
import com.game.usdk.xutils.tools.utils.DeviceUUIDFactory;
import com.games37.h5gamessdk.GameSDKApplication;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = GameUSDKApplication.class)
public class GameUSDKCoreTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; !condition.call() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.call());
    }

    /** GameUSDK.init on a new Activity with the agreement already accepted; returns "ok" or "fail:msg". */
    public static String init(Activity activity) throws Exception {
        activity.getSharedPreferences("db_usdk_game", Context.MODE_PRIVATE).edit().putBoolean("key_sp_agreement_ok", true).commit();
        GameUSDK.getInstance().setSwitchAccountListener(new GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
            }

            @Override
            public void logoutFail(int code, String errMsg) {
            }
        });
        final String[] result = new String[1];
        GameUSDK.getInstance().init(activity, new GameUInitListener() {
            @Override
            public void initSuccess() {
                result[0] = "ok";
            }

            @Override
            public void initFail(int code, String msg) {
                result[0] = "fail:" + msg;
            }
        });
        waitFor(() -> result[0] != null);
        return result[0];
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void appStartLoadsThePluginListAndDrivesThe37PluginApplication() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof GameUSDKApplication);
        assertSame(app, GameUSDKApplicationProxy.getInstance().getApplication());
        assertTrue(PluginFactory.getInstance().initPlugin(1) instanceof SQPlatformSDK);
        assertTrue(PluginFactory.getInstance().initPlugin(2) instanceof SQPlatformSDK);

        List<?> listeners = (List<?>) field(GameUSDKApplicationProxy.getInstance(), "listeners");
        GameSDKApplication pluginApp = (GameSDKApplication) field(listeners.get(0), "pluginApplication");
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals("[attachBaseContext, onCreateBefore, onCreate, onCreateAfter, onConfigurationChanged, onTerminate]",
                pluginApp.calls.toString());
    }

    @Test
    public void initSendsTheInitRequestAndAnswersInitSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int sent = GameServer.received().size();
        assertEquals("ok", init(activity));
        waitFor(() -> GameServer.received().subList(sent, GameServer.received().size()).stream()
                .anyMatch(r -> "gameapi.usdk.example".equals(r.host)));
        GameServer.Request request = GameServer.received().subList(sent, GameServer.received().size()).stream()
                .filter(r -> "gameapi.usdk.example".equals(r.host)).findFirst().get();
        assertEquals("1001", request.param("gid"));
        assertEquals("2001", request.param("sq_game_id"));
        assertEquals("37h5", request.param("pid"));

        // without meta-data the init raises the error of the code
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData = null;
        try {
            init(activity);
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("SDK.GAMEID must define in metaData", e.getMessage());
        }
    }

    @Test
    public void gettersReturnTheConfiguredIds() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", init(activity));
        GameUSDK sdk = GameUSDK.getInstance();
        assertEquals("1001", sdk.getAppId());
        assertEquals("gus_app_key_1001", sdk.getAppKey());
        assertEquals("2001", sdk.getSQGameId());
        assertEquals("37h5", sdk.getPlatformId());
        assertEquals("3001", sdk.getChildGameId());
        assertFalse(sdk.getClientId().isEmpty());
        assertEquals(DeviceUUIDFactory.getInstance(activity).getDeviceUUID(), sdk.getClientId());
    }
}
