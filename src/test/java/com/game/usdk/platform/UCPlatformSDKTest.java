package com.game.usdk.platform;

import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static com.game.usdk.platform.Recorder.order;
import static com.game.usdk.platform.Recorder.role;
import static com.game.usdk.platform.Recorder.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.GameUSDKCheckList;
import com.game.usdk.listener.GameUInitListener;
import com.game.usdk.manager.EventManager;
import com.game.usdk.model.GameUParams;
import com.game.usdk.plugin.GameUProxyPay;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.xutils.tools.log.LoggerU;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class UCPlatformSDKTest {

    private final Recorder game = new Recorder();
    private final List<Integer> sdkEvents = new CopyOnWriteArrayList<>();
    private Activity activity;
    private UCPlatformSDK uc;
    private int from;

    @Before
    public void setUp() throws Exception {
        from = GameServer.received().size();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        assertEquals("init", game.init(activity));
        EventManager.registerEventHandler("uc-test", new EventManager.EventHandler() {
            @Override
            public void onEvent(EventManager.Event event) {
                sdkEvents.add(event.getFlag());
            }

            @Override
            public void onCustomEvent(EventManager.CustomEvent customEvent) {
            }
        });
        // the UC build: UC's game id in config_sdk.properties, UC as the user and pay plugin
        Map<String, String> config = new HashMap<>();
        config.put("APP_ID", "8001");
        config.put("island", "1");
        Field params = GameUSDK.class.getDeclaredField("gameUParams");
        params.setAccessible(true);
        params.set(GameUSDK.getInstance(), new GameUParams(config));
        uc = new UCPlatformSDK(activity);
        GameUProxyUser.getInstance().setUserPlugin(uc);
        GameUProxyPay.getInstance().setPayPlugin(uc);
        GameUProxyUser.getInstance().init(activity, new GameUInitListener() {
            @Override
            public void initSuccess() {
                game.events.add("uc-init");
            }

            @Override
            public void initFail(int code, String msg) {
                game.events.add("uc-initFail:" + msg);
            }
        });
        assertEquals("uc-init", game.next());
    }

    @After
    public void tearDown() {
        UCGameSdk.setPaid(false);
        GameUProxyUser.getInstance().initPlugin();
        GameUProxyPay.getInstance().initPlugin();
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void ucSignInIsVerifiedByTheServerThenLogoutSwitchAndExit() throws Exception {
        // UC's init loaded and initialised the pay native library
        assertTrue(logged("StatReporter", "init_native_so_succ|0"));
        assertEquals("login", game.login(activity));
        List<GameServer.Request> verifies = sent(from, "login.sdk.example/index.php");
        GameServer.Request verify = verifies.get(verifies.size() - 1);
        String ucAccount = verify.param("ptoken").substring(0, verify.param("ptoken").lastIndexOf('-'));
        assertEquals("", verify.param("puid"));
        assertEquals(ucAccount, game.user.getPuid());
        assertTrue(game.user.getUid().matches("\\d{10}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        GameUSDK.getInstance().logout(activity, game.logout());
        assertEquals("switch", game.next());
        assertTrue(GameUSDK.getInstance().getGameUser().getUid() == null);
        UCGameSdk.switchAccount();
        assertEquals("switch", game.next());
        GameUSDK.getInstance().exit(activity, game.exit());
        assertEquals("exit", game.next());
    }

    @Test
    public void payTakesTheOrderFromTheServerThenUcsCashier() throws Exception {
        LoggerU.setDebug(true);
        assertEquals("login", game.login(activity));
        GameUSDK.getInstance().pay(activity, order("uc-1", 6f), game.pay());
        waitFor(() -> sdkEvents.contains(EventManager.Event.EVENT_POLYMERIZATION_PAY_CANCEL));
        GameServer.Request order = sent(from, "pay.sdk.example/index.php").get(0);
        assertEquals("{\"puid\":\"" + game.user.getPuid() + "\"}", order.param("pdata"));
        assertTrue(logged("UCGameSdk", "amount=6, cpOrderId=SO"));

        UCGameSdk.setPaid(true);
        GameUSDK.getInstance().pay(activity, order("uc-2", 6f), game.pay());
        waitFor(() -> logged("GameUSDK", "onCreateOrderSucc"));
        assertTrue(game.events.toString(), game.events.stream().noneMatch(e -> e.startsWith("pa")));
    }

    @Test
    public void roleDataAndLifecycleReachUc() throws Exception {
        assertEquals("login", game.login(activity));
        GameUSDK.getInstance().reportData(role(1003));
        assertTrue(logged("UCGameSdk", "submitRoleData {roleId=r1, roleName=勇者, roleLevel=12, zoneId=9, zoneName=九区, "
                + "roleCTime=1700000000}"));
        waitFor(() -> sent(from, "api.report-service.example/index.php").stream().anyMatch(r -> "1003".equals(r.param("sid"))));

        boolean debug = GameUSDKCheckList.isDebug;
        GameUSDKCheckList.isDebug = false;
        GameUSDK.getInstance().onCreate(activity, new Bundle());
        assertTrue(GameUSDKCheckList.isDebug);
        GameUSDKCheckList.isDebug = debug;
        GameUSDK.getInstance().onDestroy();
        UCGameSdk.switchAccount();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(game.events.toString(), game.events.stream().noneMatch("switch"::equals));
    }
}
