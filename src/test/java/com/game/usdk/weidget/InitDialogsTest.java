package com.game.usdk.weidget;

import static com.game.usdk.GameUSDKCoreTest.init;
import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.download.Downloader;
import com.game.usdk.xutils.tools.utils.ResUtil;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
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

    /** The update dialog that init shows, on Wi-Fi with the storage permission granted. */
    private static GameUSDKUpdateDialog updateDialog(Activity activity, String url) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric numbers downloads from 0, the download service from 1 (0 is "none" for Downloader): take 0 first
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse("https://cdn.example/other.apk")));
        GameUSDKUpdateDialog dialog = new GameUSDKUpdateDialog(activity);
        dialog.show();
        dialog.setUpdateUrl(url);
        return dialog;
    }

    /** Clicks a button of the dialog (after CommonUtils.isFastClick's 500 ms); returns the download id then stored. */
    private static long click(Dialog dialog, String id) throws InterruptedException {
        Thread.sleep(600);
        dialog.findViewById(ResUtil.view(dialog.getContext(), id)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog.getContext().getSharedPreferences("sdk_db_download", Context.MODE_PRIVATE).getLong("sdk_key_downloadId", 0);
    }

    /** What the download service does when a download ends with the given status. */
    private static void finish(Activity activity, long id, int status, boolean broadcast) {
        ShadowDownloadManager downloads = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
        shadowOf(downloads.getRequest(id)).setStatus(status);
        activity.getContentResolver().notifyChange(Downloader.CONTENT_URI, null);
        if (broadcast) {
            activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File apk(Activity activity, long id) {
        return new File(shadowOf(shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id)).getDestination().getPath());
    }

    @Test
    public void updateDownloadGoesOverHttpsIntoTheAppsFolderAndIsOfferedAgainAfterAFailure() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDKUpdateDialog dialog = updateDialog(activity, "http://cdn.example/game.apk");
        long id = click(dialog, "btn_ok");
        DownloadManager.Request request = shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id);
        assertEquals("https://cdn.example/game.apk", shadowOf(request).getUri().toString());
        assertTrue(apk(activity, id).getPath().startsWith(activity.getExternalFilesDir(null).getPath()));

        finish(activity, id, DownloadManager.STATUS_FAILED, false);
        assertEquals(View.VISIBLE, dialog.findViewById(ResUtil.view(activity, "sq_sdk_update_view_init")).getVisibility());
        assertNotEquals(id, click(dialog, "btn_ok"));
    }

    @Test
    public void updateInstallsOnlyItsOwnFinishedDownloadOnceElseDownloadsAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GameUSDKUpdateDialog dialog = updateDialog(activity, "https://cdn.example/game.apk");
        long id = click(dialog, "btn_ok");
        apk(activity, id).getParentFile().mkdirs();
        assertTrue(apk(activity, id).createNewFile());
        // another app's download completes: nothing happens; ours completes: one install prompt
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 100));
        finish(activity, id, DownloadManager.STATUS_SUCCESSFUL, true);
        int installs = 0;
        for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
            installs += "application/vnd.android.package-archive".equals(started.getType()) ? 1 : 0;
        }
        assertEquals(1, installs);

        // the file is gone when the user installs: it downloads again
        assertTrue(apk(activity, id).delete());
        long again = click(dialog, "sq_sdk_update_btn_finish");
        assertNotEquals(id, again);
        // that one finished, then a newer update URL comes: it downloads the new one instead of installing the old
        apk(activity, again).createNewFile();
        finish(activity, again, DownloadManager.STATUS_SUCCESSFUL, false);
        dialog.setUpdateUrl("https://cdn.example/game2.apk");
        assertNotEquals(again, click(dialog, "sq_sdk_update_btn_finish"));
    }
}
