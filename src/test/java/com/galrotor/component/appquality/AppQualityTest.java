package com.galrotor.component.appquality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.report.ReportSender;
import com.galrotor.component.deviceinfo.DeviceInfo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class AppQualityTest {
    private static final String EVENT_ROUTE = "data-b.example/api/v1/gn/app/platform/event";
    private static final Thread.UncaughtExceptionHandler JVM_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    private final Config config = new Config("act-1", "1700000000", "3.17.11", "", "37h5", "1001", "c9", "guid-1", "ref", "rp");
    private Application app;
    private File crashDir;
    private GameServer.Endpoint eventEndpoint;

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    /** No AppQuality, no OAID known yet, no crash handler armed. */
    @AfterClass
    public static void reset() throws Exception {
        for (String name : new String[]{"config", "userInfo", "crashHandler"}) {
            Field f = AppQuality.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
        ReportSender.Holder.instance.oaid = null;
        Thread.setDefaultUncaughtExceptionHandler(JVM_HANDLER);
    }

    /** Each test is a fresh app process, DeviceInfo set up as GameUSDK does. */
    @Before
    public void newProcess() throws Exception {
        reset();
        app = RuntimeEnvironment.getApplication();
        DeviceInfo.appContext = null;
        DeviceInfo.init(app, "");
        crashDir = app.getDir("app_quality_crash", Context.MODE_PRIVATE);
        eventEndpoint = routes().get(EVENT_ROUTE);
    }

    @After
    public void serverUp() throws Exception {
        GameServer.route(EVENT_ROUTE, eventEndpoint);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, GameServer.Endpoint> routes() throws Exception {
        Field f = GameServer.class.getDeclaredField("ROUTES");
        f.setAccessible(true);
        return (Map<String, GameServer.Endpoint>) f.get(null);
    }

    private static <T> T await(Callable<T> done) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = done.call();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
        }
        throw new AssertionError("timed out");
    }

    /** The first request for event id received after the first `after` requests. */
    private static GameServer.Request sent(final String eventId, final int after) throws Exception {
        return await(() -> {
            List<GameServer.Request> received = GameServer.received();
            for (GameServer.Request r : received.subList(after, received.size())) {
                if (EVENT_ROUTE.equals(r.host + r.path) && eventId.equals(r.param("event_id"))) {
                    return r;
                }
            }
            return null;
        });
    }

    /** The app's main thread runs a message and goes idle (Robolectric runs idle handlers only then). */
    private static void mainThreadIdle() {
        new Handler(Looper.getMainLooper()).post(() -> { });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void crashThread(String name, String message) throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException(message);
        }, name);
        t.start();
        t.join();
    }

    private int crashFiles() {
        String[] names = crashDir.list();
        return names == null ? 0 : names.length;
    }

    @Test
    public void crashIsSentWithOaidAndFileDeleted() throws Exception {
        AppQuality.init(app, config, true);
        mainThreadIdle();
        AppQuality.setUserInfo(new UserInfo("u1", "player1", "phone"));
        int before = GameServer.received().size();

        crashThread("worker-1", "崩溃 a&b=c");
        GameServer.Request r = sent("49901", before);

        assertEquals("499", r.param("event_parent_id"));
        assertEquals("java.lang.IllegalStateException", r.param("crash_name"));
        assertEquals("崩溃 a&b=c", r.param("crash_info"));
        assertTrue(r.param("crash_stack").contains("AppQualityTest"));
        assertTrue(r.param("exception_process_thread").endsWith("#worker-1"));
        assertEquals("false", r.param("is_front"));
        assertEquals("u1", r.param("uid"));
        assertEquals("phone", r.param("login_type"));
        assertEquals("1001", r.param("game_id"));
        assertEquals("act-1", r.param("activation_code"));
        assertFalse(r.param("oaid").isEmpty());
        assertEquals(ReportSender.Holder.instance.oaid, r.param("oaid"));
        await(() -> crashFiles() == 0);
    }

    @Test
    public void crashWhileSwitchingActivitiesIsInFront() throws Exception {
        // the game's Activity is up before the SDK starts; then the SDK opens one of its own
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        AppQuality.init(app, config, true);
        mainThreadIdle();
        game.pause();
        Robolectric.buildActivity(Activity.class).setup();
        game.stop();
        int before = GameServer.received().size();

        crashThread("worker-3", "in front");
        assertEquals("true", sent("49901", before).param("is_front"));
        await(() -> crashFiles() == 0);
    }

    @Test
    public void failedSendKeepsCrashFileAndNextInitSendsIt() throws Exception {
        GameServer.route(EVENT_ROUTE, request -> new GameServer.Response(503, "text/plain", "down".getBytes()));
        AppQuality.init(app, config, true);
        mainThreadIdle();
        int before = GameServer.received().size();

        crashThread("worker-2", "lost report");
        GameServer.Request failed = sent("49901", before);
        await(() -> crashFiles() == 1);
        Thread.sleep(500);
        assertEquals(1, crashFiles());

        // the next start of the app, with the stand-in up again
        serverUp();
        newProcess();
        before = GameServer.received().size();
        AppQuality.init(app, config, true);
        mainThreadIdle();
        GameServer.Request resent = sent("49901", before);
        assertEquals("lost report", resent.param("crash_info"));
        assertEquals(failed.param("time"), resent.param("time"));
        assertEquals(failed.param("crash_detailed_stack"), resent.param("crash_detailed_stack"));
        assertEquals(failed.param("exception_process_thread"), resent.param("exception_process_thread"));
        await(() -> crashFiles() == 0);
    }

    @Test
    public void reportSendsEventWithConfigAndUser() throws Exception {
        Event event = new Event("100", "10001", Collections.singletonMap("message", "a b&c=中"), 1700000123L);
        int before = GameServer.received().size();
        AppQuality.report(event);   // before init: dropped

        AppQuality.init(app, config, true);
        mainThreadIdle();
        AppQuality.setUserInfo(new UserInfo("u2", "player2", "wechat"));
        AppQuality.report(event);
        GameServer.Request r = sent("10001", before);
        assertEquals("100", r.param("event_parent_id"));
        assertEquals("1700000123", r.param("time"));
        assertEquals("a b&c=中", r.param("message"));
        assertEquals("u2", r.param("uid"));
        assertEquals("player2", r.param("uname"));
        assertEquals("wechat", r.param("login_type"));
        assertEquals("37h5", r.param("pid"));
        assertEquals("c9", r.param("c_game_id"));
        assertEquals("rp", r.param("referer_param"));
        assertFalse(r.param("oaid").isEmpty());
        assertEquals(before + 1, GameServer.received().size());

        AppQuality.setUserInfo(null);
        before = GameServer.received().size();
        AppQuality.report(event);
        assertNotNull(sent("10001", before));
        assertEquals("", sent("10001", before).param("uid"));
    }

    @Test
    public void reportTravelsOverHttps() throws Exception {
        final NetworkRequest[] done = new NetworkRequest[1];
        ReportSender.Holder.instance.send(new Event("100", "10002", null, 1L), "", config, null, null,
                new OnSimpleNetworkRequestListener() {
                    @Override
                    public void onSuccess(NetworkRequest request, String result) {
                        done[0] = request;
                    }

                    @Override
                    public void onFailure(NetworkRequest request, IOException e) {
                    }
                });
        assertEquals("https", Uri.parse(await(() -> done[0]).getUrl()).getScheme());
    }
}
