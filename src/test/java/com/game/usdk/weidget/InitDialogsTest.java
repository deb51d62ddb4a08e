package com.game.usdk.weidget;

import static com.game.usdk.GameUSDKCoreTest.init;
import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.GameServer;
import server.UtilityEndpoints;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class InitDialogsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    private static Dialog shown(Class<? extends Dialog> type) {
        return ShadowDialog.getShownDialogs().stream().filter(type::isInstance).reduce((a, b) -> b).orElse(null);
    }

    private static String text(Dialog dialog, String id) {
        return ((TextView) dialog.findViewById(ResUtil.view(dialog.getContext(), id))).getText().toString();
    }

    @Test
    public void initAnswerShowsTheNoticeAndTheUpdateDialog() throws Exception {
        UtilityEndpoints.setInitConfig("1001", new JSONObject().put("noticeTitle", "停服公告")
                .put("noticeMsg", "今晚 2 点停服维护。").put("latestVersionCode", 2)
                .put("updateUrl", "https://cdn.example/game.apk").put("updateMsg", "新版本已上线"));
        try {
            assertEquals("ok", init(Robolectric.buildActivity(Activity.class).setup().get()));
            waitFor(() -> shown(GameUSDKNoticeDialog.class) != null && shown(GameUSDKUpdateDialog.class) != null);
        } finally {
            UtilityEndpoints.setInitConfig("1001", null);
        }
        Dialog notice = shown(GameUSDKNoticeDialog.class);
        assertEquals("停服公告", text(notice, "text_dialog_title"));
        assertEquals("今晚 2 点停服维护。", text(notice, "text_dialog_msg"));
        notice.findViewById(ResUtil.view(notice.getContext(), "btn_ok")).performClick();
        assertFalse(notice.isShowing());
        assertEquals("新版本已上线", text(shown(GameUSDKUpdateDialog.class), "text_dialog_msg"));
    }

    @Test
    public void aNoticeSetBeforeShowIsShown() {
        GameUSDKNoticeDialog notice = new GameUSDKNoticeDialog(Robolectric.buildActivity(Activity.class).setup().get());
        notice.setTitle("停服公告");
        notice.setNoticeMsg("今晚 2 点停服维护。");
        notice.show();
        assertEquals("停服公告", text(notice, "text_dialog_title"));
        assertEquals("今晚 2 点停服维护。", text(notice, "text_dialog_msg"));
    }

    @Test
    public void onCreateShowsTheSplashOfSplashCfgForFiveSeconds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDK.getInstance().onCreate(activity, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog splash = shown(GameUSDKSplashView.class);
        assertEquals("本游戏适合16岁以上的玩家进入", text(splash, "text_splash_msgs").trim());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(splash.isShowing());
    }
}
