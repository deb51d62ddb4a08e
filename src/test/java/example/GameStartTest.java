package example;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.game.usdk.platform.Platform;
import com.game.usdk.weidget.GameUSDKAgreementDialog;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.selvinex.sdk.YqPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

import server.GameServer;

/**
 * The start: the stand-in game server, the manifest's Application, then the game's Activity and the calls a player
 * meets, in order. Each result the SDK hands back is printed by GameActivity. README: mvn -q test -Dtest=GameStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class GameStartTest {
    private static final String ROLE = "\"serverId\":\"1\",\"serverName\":\"一区\",\"roleId\":\"r1\",\"roleName\":\"勇者\","
            + "\"roleLevel\":\"1\",\"roleCTime\":1700000000";

    private GameActivity game;
    private int seen;

    /** Waits for the next result that starts with "slot code". */
    private String await(String prefix) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            while (seen < game.results.size()) {
                String result = game.results.get(seen++);
                if (result.startsWith(prefix + " ")) {
                    return result;
                }
            }
        }
        fail("no result " + prefix + " in " + game.results);
        return null;
    }

    private static void call(String what) {
        System.out.println("[game] -> " + what);
    }

    @Test
    public void aPlayerSession() throws Exception {
        GameServer.start();
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        YqPlatform yq = YqPlatform.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof GameUSDKAgreementDialog && dialog.isShowing()) {
                call("the player agrees to the privacy agreement");
                dialog.findViewById(ResUtil.view(game, "btn_ok")).performClick();
            }
        }
        await("init 1");

        call("login");
        yq.login();
        await("login 4");
        int[][] reports = {{8, 0}, {3, 1}, {4, 2}};
        String[] names = {"select server", "create role", "enter game"};
        for (int[] report : reports) {
            call("submitExtraData: " + names[report[1]]);
            yq.submitExtraData("{\"dataType\":" + report[0] + "," + ROLE + "}");
        }
        call("pay");
        yq.pay("{\"cpOrderId\":\"cp-" + System.currentTimeMillis() + "\",\"productId\":\"p60\",\"productName\":\"60钻石\","
                + "\"realPayMoney\":6,\"radio\":10," + ROLE + ",\"orderTime\":\"1700000000\",\"sign\":\"s\",\"ext\":\"x\"}");
        await("pay 11");
        call("share");
        yq.share("{\"model\":0,\"useType\":\"qq\",\"contentType\":\"link\",\"titleString\":\"一起玩\",\"descString\":\"来战\","
                + "\"urlString\":\"https://h5.example/invite.html\"}");
        await("default 24");
        call("performFeature: user center page");
        yq.performFeature(true, "4");
        call("logout");
        yq.logout();
        await("logout 8");
        call("login again");
        yq.login();
        await("login 4");

        call("exit");
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            yq.exit();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setSecurityManager(before);
        }
        System.out.println("[game] the SDK ended the game: System.exit(" + status[0] + ")");
        Platform.isWantLogin = false;
        assertTrue(status[0] == 0 && game.isFinishing());
    }
}
