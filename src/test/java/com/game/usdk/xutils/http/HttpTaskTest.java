package com.game.usdk.xutils.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import server.GameServer;
import server.UtilityEndpoints;

@RunWith(RobolectricTestRunner.class)
public class HttpTaskTest {
    private static final String INIT_URL = "https://gameapi.usdk.example/index.php?c=app-pakageinfo";

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    private static Object[] await(Object[] result) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; result[0] == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback", result[0]);
        return (Object[]) result[0];
    }

    private static GameSDKCallback sdkCallback(final Object[] result) {
        return new GameSDKCallback() {
            public void onSuccess(String data, String msg) { result[0] = new Object[]{"onSuccess", data, msg}; }
            public void onError(int code, String msg) { result[0] = new Object[]{"onError", code, msg}; }
            public void onNetError(String msg) { result[0] = new Object[]{"onNetError", msg}; }
        };
    }

    private static GameServer.Request last() {
        return GameServer.received().get(GameServer.received().size() - 1);
    }

    private static HashMap<String, String> gid(String gid) {
        HashMap<String, String> params = new HashMap<>();
        params.put("gid", gid);
        return params;
    }

    private static HttpTask quiet() {
        return new HttpTask(activity(), false, false);
    }

    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void postReachesGameSDKCallbackWithALoadingDialog() throws Exception {
        UtilityEndpoints.setInitConfig("2001", new JSONObject().put("adState", 0));
        Object[] result = new Object[1];
        new HttpTask(activity()).post(INIT_URL, gid("2001"), sdkCallback(result));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("loading dialog not shown", dialog != null && dialog.isShowing());
        Object[] r = await(result);
        assertEquals("onSuccess", r[0]);
        assertEquals(0, new JSONObject((String) r[1]).getJSONObject("adConfig").getInt("state"));
        assertEquals("ok", r[2]);
        assertFalse(dialog.isShowing());
        assertEquals("2001", last().form.get("gid"));
    }

    @Test
    public void getAndPostJsonReachTheServer() throws Exception {
        Object[] got = new Object[1];
        quiet().get(INIT_URL, gid("2002"), sdkCallback(got));
        assertEquals("onSuccess", await(got)[0]);
        assertEquals("2002", last().query.get("gid"));

        final Object[] raw = new Object[1];
        quiet().postJson(INIT_URL, "{\"gid\":\"2003\"}", text -> raw[0] = new Object[]{text});
        JSONObject logResp = new JSONObject((String) await(raw)[0]);
        assertTrue(logResp.getBoolean("succ"));
        assertEquals(-1, new JSONObject(logResp.getString("result")).getInt("code"));
        assertEquals("{\"gid\":\"2003\"}", new String(last().body, "UTF-8"));
    }

    @Test
    public void errorPaths() throws Exception {
        // another code → onError (GameUSDKCallback also gets data)
        final Object[] err = new Object[1];
        quiet().post(INIT_URL, gid(""), new GameUSDKCallback() {
            public void onSuccess(String data, String msg) { err[0] = new Object[]{"onSuccess"}; }
            public void onError(int code, String msg, String data) { err[0] = new Object[]{"onError", code, msg, data}; }
            public void onNetError(String msg) { err[0] = new Object[]{"onNetError", msg}; }
        });
        Object[] r = await(err);
        assertEquals("onError", r[0]);
        assertEquals(-1, r[1]);
        assertEquals("gid 不能为空", r[2]);

        // HTTP error status and unreachable host → onNetError with the reason
        Object[] notFound = new Object[1];
        quiet().post("https://gameapi.usdk.example/none", gid("1"), sdkCallback(notFound));
        Object[] nf = await(notFound);
        assertEquals("onNetError", nf[0]);
        assertEquals("HTTP 404", nf[1]);

        Object[] net = new Object[1];
        quiet().post("https://unreachable.example/", gid("1"), sdkCallback(net));
        Object[] n = await(net);
        assertEquals("onNetError", n[0]);
        assertTrue(String.valueOf(n[1]), String.valueOf(n[1]).contains("unreachable.example"));
    }
}
