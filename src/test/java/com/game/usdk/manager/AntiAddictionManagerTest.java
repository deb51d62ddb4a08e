package com.game.usdk.manager;

import static com.game.usdk.GameUSDKCoreTest.init;
import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.interfaces.IGameUserPluginApi;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.listener.GameUPayListener;
import com.game.usdk.listener.GameURealNameListener;
import com.game.usdk.model.GameUOrder;
import com.game.usdk.model.GameUser;
import com.game.usdk.platform.UCPlatformSDK;
import com.game.usdk.plugin.GameUProxyUser;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.weidget.GameUSDKAntiAddictionDialog;
import com.game.usdk.weidget.GameUSDKAuthTipsDialog;
import com.game.usdk.weidget.GameUSDKInRealNameDialog;
import com.game.usdk.weidget.GameUSDKRealNameDialog;
import com.game.usdk.weidget.GameUSDKUnRealNameTipsDialog;
import com.game.usdk.weidget.webview.GameUSDKWebViewActivity;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import server.AccountEndpoints;
import server.ChannelEndpoints;
import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class AntiAddictionManagerTest {
    private static final String ADULT_ID = "11010519491231002X";

    private final List<String> results = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    @After
    public void resetServer() {
        ChannelEndpoints.setRealNameState("0", "0", "1");
    }

    /** An ID number (valid check digit) of someone born the given number of years ago. */
    private static String idOfAge(int years) {
        String s = "110105" + LocalDate.now().minusYears(years).minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "001";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (s.charAt(i) - '0') * w[i];
        }
        return s + "10X98765432".charAt(sum % 11);
    }

    private <T extends View> T view(Dialog dialog, String name) {
        return dialog.findViewById(ResUtil.view(activity, name));
    }

    private Dialog waitForDialog(Class<? extends Dialog> type) throws Exception {
        waitFor(() -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private void initAndLogin() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", init(activity));
        GameUSDK.getInstance().login(activity, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser user) {
                results.add("login:" + user.getUid());
            }

            @Override
            public void loginFail(int code, String errMsg) {
                results.add("loginFail:" + errMsg);
            }
        });
    }

    /** What queryAntiAddiction answers now: -1 not real-named, 0 minor, 1 adult. */
    private int realNameState() {
        int[] state = {-2};
        GameUSDK.getInstance().queryAntiAddiction(activity, new GameURealNameListener() {
            @Override
            public void onResult(int code, String message) {
                state[0] = code;
            }

            @Override
            public void onError(int code, String message) {
            }
        });
        return state[0];
    }

    private void submit(Dialog dialog, String name, String id) {
        ((EditText) view(dialog, "edit_realname_name")).setText(name);
        ((EditText) view(dialog, "edit_realname_idcard")).setText(id);
        view(dialog, "btn_ok").performClick();
    }

    @Test
    public void agreementGatesInitItsLinksOpenThePagesAndAgreeIsRemembered() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDK.getInstance().init(activity, new com.game.usdk.listener.GameUInitListener() {
            @Override
            public void initSuccess() {
                results.add("init");
            }

            @Override
            public void initFail(int code, String msg) {
                results.add("initFail:" + msg);
            }
        });
        Dialog dialog = waitForDialog(GameUSDKAgreementDialog.class);
        TextView desc = view(dialog, "text_agreement_desc");
        for (ClickableSpan span : ((Spanned) desc.getText()).getSpans(0, desc.length(), ClickableSpan.class)) {
            span.onClick(desc);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameUSDKWebViewActivity.class.getName(), page.getComponent().getClassName());
            results.add(page.getStringExtra("url"));
        }
        assertTrue(results.toString(), results.contains("https://h5.example/sdk_agreement.html?from=sdk&type=2"));
        assertTrue(results.contains("https://h5.example/sdk_agreement.html?from=sdk&type=1"));
        view(dialog, "btn_ok").performClick();
        waitFor(() -> results.contains("init"));
        assertFalse(dialog.isShowing());

        // remembered: the next init and showAgreementDialog go on without a dialog
        assertEquals("ok", init(Robolectric.buildActivity(Activity.class).setup().get()));
        GameUSDK.getInstance().showAgreementDialog(activity, () -> results.add("agreed"));
        assertTrue(results.contains("agreed"));
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof GameUSDKAgreementDialog).count());
    }

    @Test
    public void loginAnswerDecidesTheRealNameStep() throws Exception {
        // xwsm=1: forced real-name form, then success
        ChannelEndpoints.setRealNameState("1", "0", "2");
        initAndLogin();
        Dialog form = waitForDialog(GameUSDKRealNameDialog.class);
        assertEquals(View.GONE, view(form, "img_dialog_close").getVisibility());
        assertEquals(-1, realNameState());
        submit(form, "张三", ADULT_ID);
        waitFor(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0).startsWith("login:"));
        assertEquals(1, realNameState());

        // xwsm=3: the simple real-name dialog, a minor's ID
        ChannelEndpoints.setRealNameState("3", "0", "1");
        results.clear();
        initAndLogin();
        submit(waitForDialog(GameUSDKInRealNameDialog.class), "李四", idOfAge(15));
        waitFor(() -> !results.isEmpty());
        assertTrue(results.get(0).startsWith("login:"));
        assertEquals(0, realNameState());

        // xwsm=0, xfcn=1: the blocking anti-addiction dialog; its button switches account
        ChannelEndpoints.setRealNameState("0", "1", "1");
        results.clear();
        initAndLogin();
        GameUSDK.getInstance().setSwitchAccountListener(new com.game.usdk.listener.GameUSwitchAccountListener() {
            @Override
            public void logoutSuccess() {
                results.add("switched");
            }

            @Override
            public void logoutFail(int code, String errMsg) {
            }
        });
        Dialog block = waitForDialog(GameUSDKAntiAddictionDialog.class);
        Button button = view(block, "btn_ok");
        assertEquals("切换帐号", button.getText().toString());
        button.performClick();
        waitFor(() -> results.contains("switched"));
        assertFalse(results.toString(), results.stream().anyMatch(r -> r.startsWith("login")));
    }

    @Test
    public void realNameFormRefusesAWrongIdWithTheServerMessage() throws Exception {
        ChannelEndpoints.setRealNameState("2", "0", "2");
        initAndLogin();
        Dialog form = waitForDialog(GameUSDKRealNameDialog.class);
        assertEquals(View.GONE, view(form, "text_realname_simple").getVisibility());
        TextView msg = view(form, "text_dialog_msg");
        submit(form, "张三", "123");
        assertEquals("请输入正确的姓名和身份证号码", msg.getText().toString());
        submit(form, "张三", "110105194912310021");
        waitFor(() -> "身份证号码有误，请重新输入".equals(msg.getText().toString()));
        assertTrue(form.isShowing());
        assertTrue(results.isEmpty());
    }

    @Test
    public void orderErrorsShowTheRealNameFormThenTheTips() throws Exception {
        initAndLogin();
        waitFor(() -> !results.isEmpty());
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        AccountEndpoints.requireRealName(uid, "2");
        GameUOrder order = new GameUOrder();
        order.setCpOrderId("cp-" + System.nanoTime());
        order.setRealPayMoney(60f);
        order.setProductName("60元宝");
        order.setChildGameId(GameUSDK.getInstance().getChildGameId());
        GameUSDK.getInstance().pay(activity, order, new GameUPayListener() {
            @Override
            public void paySuccess() {
                results.add("paid");
            }

            @Override
            public void payFail(int code, String msg) {
                results.add("payFail:" + msg);
            }
        });
        // -1001: the real-name form (closable), then the order again
        Dialog form = waitForDialog(GameUSDKRealNameDialog.class);
        assertEquals(View.VISIBLE, view(form, "img_dialog_close").getVisibility());
        int sent = GameServer.received().size();
        submit(form, "王五", idOfAge(10));
        // -1003 for a ten-year-old's 60: the tips dialog with the server's message
        Dialog tips = waitForDialog(GameUSDKAntiAddictionDialog.class);
        assertEquals("根据国家规定，8周岁以上未满16周岁的用户单次充值不得超过50元",
                ((TextView) view(tips, "text_addiction_desc")).getText().toString());
        assertTrue(GameServer.received().subList(sent, GameServer.received().size()).stream()
                .anyMatch(r -> "pay.sdk.example".equals(r.host)));
        assertEquals(1, results.size());
    }

    @Test
    public void pushAfterLoginShowsWhatTheServerSaysUntilLogout() throws Exception {
        initAndLogin();
        waitFor(() -> !results.isEmpty());
        String uid = GameUSDK.getInstance().getGameUser().getUid();
        Field pluginField = GameUProxyUser.class.getDeclaredField("userPlugin");
        pluginField.setAccessible(true);
        IGameUserPluginApi sq = (IGameUserPluginApi) pluginField.get(GameUProxyUser.getInstance());
        try {
            // the UC channel keeps the base Platform's anti-addiction query
            GameUProxyUser.getInstance().setUserPlugin(new UCPlatformSDK(activity));
            AccountEndpoints.setAntiAddiction(uid, 1, 60);
            GameUSDK.getInstance().queryAntiAddiction(activity, null);
            Dialog tips = waitForDialog(GameUSDKAuthTipsDialog.class);
            assertTrue(((TextView) view(tips, "text_dialog_msg")).getText().toString().startsWith("您已累计游戏"));

            AccountEndpoints.setAntiAddiction(uid, 3, 60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            Dialog block = waitForDialog(GameUSDKAntiAddictionDialog.class);
            assertEquals("切换帐号", ((Button) view(block, "btn_ok")).getText().toString());

            AccountEndpoints.setAntiAddiction(uid, 2, 60);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
            Dialog countdown = waitForDialog(GameUSDKUnRealNameTipsDialog.class);
            assertTrue(((TextView) view(countdown, "progress")).getText().toString().contains("10秒"));
            countdown.dismiss();
        } finally {
            GameUProxyUser.getInstance().setUserPlugin(sq);
        }
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {
                results.add("logout");
            }

            @Override
            public void logoutFail(int code, String errMsg) {
            }
        });
        waitFor(() -> results.contains("logout"));
        int sent = GameServer.received().size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(600));
        Thread.sleep(300);
        assertFalse(GameServer.received().subList(sent, GameServer.received().size()).stream()
                .anyMatch(r -> "account-api.example".equals(r.host)));
    }
}
