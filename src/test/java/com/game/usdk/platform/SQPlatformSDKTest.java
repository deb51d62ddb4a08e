package com.game.usdk.platform;

import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static com.game.usdk.platform.Recorder.order;
import static com.game.usdk.platform.Recorder.role;
import static com.game.usdk.platform.Recorder.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.games37.h5gamessdk.plugin.SqSdkCore;
import com.sq.mobile.standard.function.ISdkFullFunction;
import com.sq.plugin.core.plugin.PluginManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import server.ChannelEndpoints;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class SQPlatformSDKTest {

    private final Recorder game = new Recorder();
    private Activity activity;
    private int from;

    @Before
    public void setUp() throws Exception {
        from = GameServer.received().size();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("init", game.init(activity));
    }

    @After
    public void tearDown() {
        SqSdkCore.setPaid(false);
        ChannelEndpoints.setH5Cashier(false);
    }

    @Test
    public void loginIsVerifiedByTheServerThenLogoutSwitchAndExit() throws Exception {
        assertEquals("login", game.login(activity));
        Bundle account = SqSdkCore.getInstance().account;
        List<GameServer.Request> verifies = sent(from, "login.sdk.example/index.php");
        GameServer.Request verify = verifies.get(verifies.size() - 1);
        assertEquals(account.getString("login_account"), verify.param("puid"));
        assertEquals(account.getString("app_pst"), verify.param("ptoken"));
        GameUser user = GameUSDK.getInstance().getGameUser();
        assertTrue(user.getUid().matches("\\d{10}"));
        assertEquals(account.getString("login_account"), user.getPuid());
        assertEquals(account.getString("login_account"), user.getUname());
        assertFalse(user.getToken().isEmpty() || user.getToken().equals(account.getString("app_pst")));
        waitFor(() -> sent(from, "api.report-service.example/index.php").stream()
                .anyMatch(r -> "1000".equals(r.param("sid")) && user.getUid().equals(r.param("uid"))));

        GameUSDK.getInstance().logout(activity, game.logout());
        assertEquals("logout", game.next());
        assertEquals("登出成功，再次点击登录将弹出登录界面", ShadowToast.getTextOfLatestToast());
        assertTrue(GameUSDK.getInstance().getGameUser().getUid() == null);
        assertEquals("login", game.login(activity));
        assertEquals(user.getUid(), game.user.getUid());

        SqSdkCore.getInstance().switchAccount();
        assertEquals("switch", game.next());
        GameUSDK.getInstance().exit(activity, game.exit());
        assertEquals("exit", game.next());
    }

    @Test
    public void payTakesTheOrderFromTheServerThenThePluginsCashier() throws Exception {
        assertEquals("login", game.login(activity));
        GameUSDK.getInstance().pay(activity, order("cp-1", 6f), game.pay());
        assertEquals("payFail:-1:未支付", game.next());
        GameServer.Request order = sent(from, "pay.sdk.example/index.php").get(0);
        assertEquals("cp-1", order.param("order_no"));
        assertEquals("6.0", order.param("money"));
        assertEquals(game.user.getUid(), order.param("uid"));
        assertEquals("3001", order.param("fx_c_game_id"));

        SqSdkCore.setPaid(true);
        GameUSDK.getInstance().pay(activity, order("cp-2", 6f), game.pay());
        assertEquals("paid", game.next());

        ChannelEndpoints.setH5Cashier(true);
        GameUOrder h5Order = order("cp-3", 6f);
        h5Order.setProductName("60 钻石+10 赠送");
        GameUSDK.getInstance().pay(activity, h5Order, game.pay());
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String url = shadowOf(activity).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith("https://h5.sdk.example/sdk_pay.html?payData=")
                && url.contains("user_token=" + game.user.getToken()) && url.endsWith("is_sq=2"));
        JSONObject payData = new JSONObject(Uri.parse(url).getQueryParameter("payData"));
        assertEquals("cp-3", payData.getString("order_no"));
        assertEquals("60 钻石+10 赠送", payData.getString("subject"));
    }

    @Test
    public void orderRefusedByTheServerFailsThePay() throws Exception {
        assertEquals("login", game.login(activity));
        GameUSDK.getInstance().pay(activity, order("cp-0", 0f), game.pay());
        assertEquals("payFail:-1:订单参数错误：金额无效", game.next());
        assertEquals("订单参数错误：金额无效", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportsReachTheServerAndThePlugin() throws Exception {
        // a new app process: the activation is not sent yet; login sends it (after 1 s)
        Field active = DataReportManager.class.getDeclaredField("isReportActive");
        active.setAccessible(true);
        active.set(DataReportManager.getInstance(), false);
        assertEquals("login", game.login(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> sent(from, "api.report-service.example/index.php").stream().anyMatch(r -> "2000".equals(r.param("sid"))
                && game.user.getUid().equals(r.param("uid"))));
        for (int type : new int[]{1001, 1002, 1003, 1005, 1006, 1007, 1004}) {
            GameUSDK.getInstance().reportData(role(type));
        }
        // the server gets each game-data type the code sends (1005, exit, is not one of them)
        waitFor(() -> new TreeSet<>(sent(from, "api.report-service.example/index.php").stream()
                .filter(r -> "r1".equals(r.param("role_id"))).map(r -> r.param("sid")).collect(Collectors.toList()))
                .toString().equals("[1001, 1002, 1003, 1004, 1006, 1007]"));
        assertEquals(1004, SqSdkCore.getInstance().lastReportData.getInt("dataType"));
        assertEquals("勇者", SqSdkCore.getInstance().lastReportData.getString("roleName"));

        GameUSDK.getInstance().reportScene("{\"scene\":\"shop\"}");
        waitFor(() -> sent(from, "hdapi.example/").stream()
                .anyMatch(r -> "{\"scene\":\"shop\"}".equals(r.param("source_ext")) && "r1".equals(r.param("role_id"))));
    }

    @Test
    public void featuresOpenTheBrowserOrThePluginsPages() throws Exception {
        GameUSDK sdk = GameUSDK.getInstance();
        for (int f : new int[]{1, 3, 4, 7, 9, 10, 11, 12, 15, 16, 17}) {
            assertTrue("feature " + f, sdk.isFeatureSupported(f));
        }
        assertFalse(sdk.isFeatureSupported(2));
        sdk.performFeature(9, game.page());
        assertEquals("https://h5.example/sdk_agreement.html?from=sdk&type=2",
                shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        sdk.performFeature(15, game.page());
        assertEquals("https://h5.sdk.example/sdkpage/personal.html", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        List<String> pages = SqSdkCore.getInstance().pages;
        pages.clear();
        for (int f : new int[]{4, 1, 3, 17}) {
            sdk.performFeature(f, game.page());
        }
        assertEquals("[openUserCenter:3, openUserCenterViewByType:7, openUserCenter:1, openCustomerService]", pages.toString());
        sdk.performFeature(7, game.page());
        assertEquals("page:0", game.next());
        sdk.openWebView("https://h5.sdk.example/activity/page.html", game.page());
        assertEquals("page:0", game.next());
        assertTrue(pages.contains("bindPhone") && pages.contains("openWebView:https://h5.sdk.example/activity/page.html"));
    }

    @Test
    public void pluginStatisticsBecomeDataStatisticsEventsAndItsShareReachesShareCore() throws Exception {
        // each mapped code reaches app quality as its event parent/id; codes without a case are dropped
        for (int code : new int[]{1001, 1012, 1044, 18105, 19006, 19013}) {
            HashMap<String, String> extra = new HashMap<>();
            extra.put("code", "" + code);
            SqSdkCore.getInstance().eventCallback.onEventCall(code, extra);
        }
        waitFor(() -> sent(from, "data-b.example/api/v1/gn/app/platform/event").stream()
                .filter(r -> r.param("code").length() > 0).count() >= 4);
        Thread.sleep(500);
        assertEquals("[1001=105/10501, 1044=125/12502, 18105=181/18105, 19013=190/19013]", new TreeSet<>(
                sent(from, "data-b.example/api/v1/gn/app/platform/event").stream().filter(r -> r.param("code").length() > 0)
                        .map(r -> r.param("code") + "=" + r.param("event_parent_id") + "/" + r.param("event_id"))
                        .collect(Collectors.toList())).toString());

        SqSdkCore.getInstance().shareCallback.onShare(activity, "{\"scene\":0,\"type\":1,\"model\":1,"
                + "\"config\":{\"text\":{\"content\":\"c\",\"desc\":\"d\"}}}");
        waitFor(() -> "（错误码-8）请先安装相关应用。".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void activityLifecycleReachesThePlugin() throws Exception {
        final ISdkFullFunction plugin = PluginManager.getInstance().sdkFunction;
        final List<String> calls = new CopyOnWriteArrayList<>();
        PluginManager.getInstance().sdkFunction = (ISdkFullFunction) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISdkFullFunction.class}, (proxy, m, args) -> {
                    calls.add(m.getName() + (args != null && args[0] == activity ? "(game)" : ""));
                    return m.invoke(plugin, args);
                });
        try {
            GameUSDK sdk = GameUSDK.getInstance();
            sdk.onStart();
            sdk.onRestart();
            sdk.onResume();
            sdk.onPause();
            sdk.onStop();
            sdk.onNewIntent(new Intent());
            sdk.onActivityResult(1, Activity.RESULT_OK, null);
            sdk.onRequestPermissionResult(2, new String[0], new int[0]);
            sdk.onDestroy();
        } finally {
            PluginManager.getInstance().sdkFunction = plugin;
        }
        assertEquals("[onStart(game), onRestart(game), onResume(game), onPause(game), onStop(game), onNewIntent, "
                + "onActivityResult(game), onRequestPermissionsResult, onDestroy(game)]", calls.toString());
    }
}
