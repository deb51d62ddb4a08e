package com.selvinex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;

import com.game.usdk.manager.EventManager;
import com.game.usdk.manager.SelfCheckManager;
import com.game.usdk.platform.Platform;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.games37.h5gamessdk.plugin.SqSdkCore;
import com.games37.h5gamessdk.plugin.SqSdkReceiver;
import com.selvinex.mylibrary.AdVideoMgr;
import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.impl.ActivityCallbackMgr;
import com.selvinex.sdk.impl.MyResultListener;
import com.selvinex.sdk.impl.SimpleDefaultUser;
import com.tordeno.support.TP2SdkTools;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class YqPlatformTest {

    private static final String ORDER = "{\"cpOrderId\":\"cp-1\",\"productId\":\"p60\",\"productName\":\"60钻石\","
            + "\"realPayMoney\":6,\"radio\":10,\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\","
            + "\"roleName\":\"勇者\",\"roleLevel\":\"12\",\"orderTime\":\"1700000000\",\"sign\":\"s\",\"ext\":\"x\"}";

    /** Every result the game got: "slot code message". */
    private final List<String> results = new CopyOnWriteArrayList<>();
    private final YqPlatform yq = YqPlatform.getInstance();
    private Activity activity;

    private ISDKCallback slot(String name) {
        return (code, msg) -> results.add(name + " " + code + " " + msg);
    }

    /** Waits for the next result of that slot and code; returns its message. */
    private JSONObject await(String slot, int code) throws Exception {
        String prefix = slot + " " + code + " ";
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String r : results) {
                if (r.startsWith(prefix)) {
                    results.remove(r);
                    return new JSONObject(r.substring(prefix.length()));
                }
            }
            Thread.sleep(20);
        }
        fail("no " + prefix + " in " + results);
        return null;
    }

    private JSONObject initResult;

    /** The game's Activity: sets every result slot, then YqPlatform.init; the player accepts the agreement. */
    @Before
    public void startGame() throws Exception {
        GameServer.start();
        // a new game process: the game has not asked for a login yet (the 37 channel logs in again after init if so)
        Platform.isWantLogin = false;
        MyResultListener listener = yq.listener();
        listener.setLoginCallback(slot("login"));
        listener.setLogoutCallback(slot("logout"));
        listener.setPayResultCallback(slot("pay"));
        listener.setRealNameResultCallback(slot("realName"));
        listener.setQueryProductsCallback(slot("products"));
        listener.setSwitchAccountCallback(slot("switch"));
        listener.setDefaultCallback(slot("default"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        yq.init(activity, slot("init"));
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog instanceof GameUSDKAgreementDialog && dialog.isShowing()) {
                dialog.findViewById(ResUtil.view(activity, "btn_ok")).performClick();
            }
        }
        initResult = await("init", 1);
    }

    @After
    public void stopGame() {
        Platform.isWantLogin = false;
        yq.destroy();
    }

    private JSONObject login() throws Exception {
        yq.login();
        return await("login", 4).getJSONObject("data");
    }

    /** The flags of the SDK events posted from now on, sorted. */
    private static Set<Integer> postedEvents(String name) {
        Set<Integer> flags = new TreeSet<>();
        EventManager.registerEventHandler(name, new EventManager.EventHandler() {
            @Override
            public void onEvent(EventManager.Event event) {
                flags.add(event.getFlag());
            }

            @Override
            public void onCustomEvent(EventManager.CustomEvent customEvent) {
            }
        });
        return flags;
    }

    @Test
    public void initAnswers1WithTheIds() throws Exception {
        assertEquals(1, initResult.getInt("state"));
        JSONObject ids = initResult.getJSONObject("data");
        assertEquals("1001", ids.getString("appID"));
        assertEquals("37h5", ids.getString("pid"));
        assertFalse(ids.getString("clientId").isEmpty());
        assertTrue(yq.checkIsSupportSDK());
    }

    @Test
    public void loginAnswers4WithTheUserAnd5WhenThe37SdkFails() throws Exception {
        JSONObject user = login();
        assertEquals("sq" + SqSdkCore.getInstance().account.getString("uid"), user.getString("uname"));
        assertFalse(user.getString("uid").isEmpty());
        assertFalse(user.getString("token").isEmpty());
        assertEquals("1001", user.getString("appID"));

        SqSdkCore.getInstance().inited = false;
        try {
            yq.login();
            assertEquals(0, await("login", 5).getInt("state"));
        } finally {
            SqSdkCore.getInstance().inited = true;
        }
    }

    @Test
    public void logoutSwitchLoginAndAnAccountSwitchAnswer8() throws Exception {
        login();
        yq.logout();
        await("logout", 8);
        login();
        yq.switchLogin();
        await("logout", 8);
        login();
        activity.sendBroadcast(new Intent(SqSdkReceiver.ACTION_SWITCH_ACCOUNT));
        await("logout", 8);
    }

    @Test
    public void payIsUnpaidByDefaultPaidOnlyWhenThe37SdkSaysSo() throws Exception {
        login();
        yq.pay(ORDER);
        assertEquals("未支付", await("pay", 11).getString("msg"));
        SqSdkCore.setPaid(true);
        try {
            yq.pay(ORDER);
            assertEquals(1, await("pay", 10).getInt("state"));
        } finally {
            SqSdkCore.setPaid(false);
        }
    }

    @Test
    public void payWithABadJsonOrANonNumericLevelAnswers11() throws Exception {
        login();
        yq.pay("{cpOrderId:");
        assertEquals("PayExtraData is null", await("pay", 11).getString("msg"));
        yq.pay(ORDER.replace("\"12\"", "\"十二\""));
        assertEquals(0, await("pay", 11).getInt("state"));
    }

    @Test
    public void submitExtraDataReportsEachDataType() throws Exception {
        login();
        int[][] types = {{8, 1001}, {3, 1002}, {4, 1003}, {10, 1004}};
        for (int[] t : types) {
            yq.submitExtraData("{\"dataType\":" + t[0] + ",\"serverId\":\"1\",\"serverName\":\"一区\","
                    + "\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"12\",\"power\":\"900\","
                    + "\"roleCTime\":1700000000,\"balance\":5.5}");
            shadowOf(Looper.getMainLooper()).idle();
            Bundle report = SqSdkCore.getInstance().lastReportData;
            assertEquals(t[1], report.getInt("dataType"));
            assertEquals("勇者", report.getString("roleName"));
            assertEquals("12", report.getString("roleLevel"));
        }
        int from = GameServer.received().size();
        yq.submitExtraData("{\"dataType\":101,\"serverId\":\"7\",\"openId\":\"o1\",\"roleId\":\"r1\",\"accountType\":2,"
                + "\"eventParentId\":7001,\"eventId\":700101,\"eventName\":\"open_shop\",\"extData\":\"{\\\"shop\\\":1}\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TP2SdkTools.CALLS.contains("onUserLogin 2 7 o1 r1"));
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            if (GameServer.received().subList(from, GameServer.received().size()).stream()
                    .anyMatch(r -> "700101".equals(r.param("event_id")) && "1".equals(r.param("shop")))) {
                return;
            }
        }
        fail("event 700101 not reported");
    }

    @Test
    public void shareAnswers23WhenQqTakesItAnd24WhenNot() throws Exception {
        String link = "{\"model\":0,\"useType\":\"qq\",\"contentType\":\"link\",\"titleString\":\"一起玩\","
                + "\"descString\":\"来战\",\"urlString\":\"https://h5.example/invite.html\","
                + "\"thumbImageURLString\":\"https://cdn.example/images/icon.png\"}";
        yq.share(link);
        assertEquals("分享失败：未安装QQ。", await("default", 24).getString("msg"));
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(activity.getPackageManager()).installPackage(qq);
        yq.share(link);
        assertEquals(1, await("default", 23).getInt("state"));
    }

    @Test
    public void bindPhoneAndTheFeaturePagesReachThe37Sdk() throws Exception {
        login();
        List<String> pages = SqSdkCore.getInstance().pages;
        pages.clear();
        yq.bindPhone();
        assertEquals("绑定手机号成功", await("default", 60).getString("msg"));
        yq.showBbs();
        yq.ShowUserCenter();
        yq.faq();
        yq.performFeature(true, "4");
        Set<Integer> reported = postedEvents("openLink-test");
        yq.openLink("https://h5.example/activity.html");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[bindPhone, openUserCenterViewByType:7, openUserCenter:1, openCustomerService, "
                + "openUserCenter:3, openWebView:https://h5.example/activity.html]", pages.toString());
        // the page opened without an API exception report
        assertFalse(reported.toString(), reported.contains(EventManager.Event.EVENT_POLYMERIZATION_API_ERROR_OPEN_WEB_VIEW));

        yq.showGift();
        assertEquals("not support perform feature type: 2", ShadowToast.getTextOfLatestToast());
        yq.openAgreement();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("type=1"));
        yq.openRegister();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith("type=2"));
    }

    @Test
    public void exitFinishesTheActivityAndExitsTheProcess() throws Exception {
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        // an overlay of the payment self-check closes first, as on the back key
        for (int i = 0; i < 3 && !SelfCheckManager.canExit(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        try {
            yq.exit();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(0, status[0]);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void queryAntiAddictionAnswers29WithTheStateOfTheLogin() throws Exception {
        login();
        yq.queryAntiAddiction();
        assertEquals(2, await("realName", 29).getInt("state"));
    }

    @Test
    public void screenChangedAnswers113() throws Exception {
        yq.screenChanged(1920, 1080);
        assertEquals(1, await("default", 113).getInt("state"));
    }

    @Test
    public void adsAnswer71WithTheVideoState() throws Exception {
        assertTrue(yq.isSupportMethod("isVideoAvailable"));
        yq.isVideoAvailable();
        assertFalse(await("default", 71).getJSONObject("data").getBoolean("available"));
        yq.initAd();
        yq.setAdUserId("u1");
        yq.loadVideo();
        assertTrue(yq.isVideoAvailable());
        JSONObject available = await("default", 71);
        assertEquals(1, available.getInt("state"));
        assertTrue(available.getJSONObject("data").getBoolean("available"));
        yq.showAd();
        yq.isVideoAvailable();
        assertEquals(0, await("default", 71).getInt("state"));
        assertEquals("stub", yq.getAdPlatform());
        assertTrue(AdVideoMgr.CALLS.contains("setAdUserId u1"));
        // a user plugin without ads (the fallback one) has no ad platform
        Field userPlugin = DrataVan.class.getDeclaredField("userPlugin");
        userPlugin.setAccessible(true);
        userPlugin.set(yq.sdk(), new SimpleDefaultUser());
        assertNull(yq.getAdPlatform());
    }

    @Test
    public void personalizedAdIsStoredAndReadBack() throws Exception {
        assertTrue(yq.getPersonalizedAd());
        yq.setPersonalizedAd(false);
        assertFalse(yq.getPersonalizedAd());
        yq.setPersonalizedAd(true);
        assertTrue(yq.getPersonalizedAd());
    }

    @Test
    public void permissionsAndFileUris() throws Exception {
        assertEquals(PackageManager.PERMISSION_DENIED, yq.checkSelfPermission(activity, Manifest.permission.CAMERA));
        yq.startRequestPermission(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 7);
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        // FileProvider keeps its roots per authority for the process; each Robolectric test has new data folders
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        File apk = new File(activity.getFilesDir(), "update/game.apk");
        assertEquals("content://com.galrotor.mmdys.aligames.apkfileprovider/files/update/game.apk",
                yq.getUriForFile(activity, activity.getPackageName() + ".apkfileprovider", apk).toString());
    }

    @Test
    public void forwardedLifecycleReachesGameUSDKAndTheAntiCheatModule() throws Exception {
        Set<Integer> flags = postedEvents("lifecycle-test");
        TP2SdkTools.CALLS.clear();
        ActivityCallbackMgr mgr = yq.sdk().getActivityCallbackMgr();
        mgr.onStart();
        mgr.onRestart();
        mgr.onResume();
        mgr.onPause();
        mgr.onStop();
        mgr.onNewIntent(new Intent());
        mgr.onActivityResult(1, Activity.RESULT_OK, null);
        mgr.onConfigurationChanged(new Configuration());
        mgr.onRequestPermissionsResult(7, new String[0], new int[0]);
        mgr.onDestroy();
        assertEquals("[2002, 2003, 2004, 2005, 2006, 2007, 2008, 2009, 2010, 2011]", flags.toString());
        assertEquals("[onAppResume, onAppPause]", TP2SdkTools.CALLS.toString());
    }
}
