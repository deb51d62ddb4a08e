package com.game.usdk.manager;

import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.GameUSDKCoreTest;
import com.game.usdk.listener.GameULoginListener;
import com.game.usdk.model.GameUActivityFloatInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.model.GameUser;
import com.game.usdk.weidget.webview.GameUSDKWebViewActivity;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class ActivitiesManagerTest {

    private static Intent nextPage(Activity game) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            if (next[0] == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next[0] = shadowOf(game).getNextStartedActivity();
            }
            return next[0] != null;
        });
        assertEquals(GameUSDKWebViewActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void enterGame() {
        GameUGameData role = new GameUGameData();
        role.setDataType(GameUGameData.GAMEDATA_TYPE_ENTER_GAME);
        role.setZoneId("9");
        role.setZoneName("九区");
        role.setRoleId("r1");
        role.setRoleName("勇者");
        GameUSDK.getInstance().reportData(role);
    }

    @Test
    public void enterGamePagesOpenInTurnWithinTheirDailyLimitAndTheFloatIconOpensItsPage() throws Exception {
        GameServer.start();
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("ok", GameUSDKCoreTest.init(game));
        final GameUser[] user = new GameUser[1];
        GameUSDK.getInstance().login(game, new GameULoginListener() {
            @Override
            public void loginSuccess(GameUser u) {
                user[0] = u;
            }

            @Override
            public void loginFail(int code, String errMsg) {
            }
        });
        waitFor(() -> user[0] != null);
        enterGame();
        Intent first = nextPage(game);
        assertTrue(first.getStringExtra("url").contains("activity_id=2001_enter_game_1&sid=9"));

        // the float icon shows; a tap opens its page and reports the click
        PopupWindow floatView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(floatView.isShowing());
        View icon = floatView.getContentView().findViewById(ResUtil.view(game, "sdk_float_img_small_logo"));
        long t = SystemClock.uptimeMillis();
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(nextPage(game).getStringExtra("url").contains("float.html?activity_id=2001_float"));
        waitFor(() -> GameServer.received().stream().anyMatch(r -> r.path.endsWith("/activity/click")
                && "float_icon_open".equals(r.param("e5")) && "2001_float".equals(r.param("e3"))
                && user[0].getUname().equals(r.param("la")) && "9".equals(r.param("sid"))));

        // closing the first page opens the next one
        Robolectric.buildActivity(GameUSDKWebViewActivity.class, first).setup().destroy();
        assertTrue(nextPage(game).getStringExtra("url").contains("activity_id=2001_enter_game_2"));

        // entering again today: page 1 (once a day) is skipped, page 2 (twice a day) opens
        enterGame();
        assertTrue(nextPage(game).getStringExtra("url").contains("activity_id=2001_enter_game_2"));

        // a closed float icon shows again on the activity it is next started on
        floatView = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        floatView.getContentView().findViewById(ResUtil.view(game, "sdk_float_img_close")).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        GameUActivityFloatInfo info = new GameUActivityFloatInfo();
        info.iconUrl = "https://cdn.example/images/float_icon.png";
        info.pageUrl = "https://h5.sdk.example/float.html";
        ActivitiesManager.INSTANCE.showFloatView(next, info);
        assertTrue(floatView.isShowing());
        assertEquals(next.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) floatView.getContentView().getRootView().getLayoutParams()).token);
    }
}
