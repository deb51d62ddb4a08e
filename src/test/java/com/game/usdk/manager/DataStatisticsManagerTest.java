package com.game.usdk.manager;

import static com.game.usdk.GameUSDKCoreTest.init;
import static com.game.usdk.GameUSDKCoreTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.game.usdk.GameUSDK;
import com.game.usdk.GameUSDKApplication;
import com.game.usdk.model.GameUGameData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = GameUSDKApplication.class)
public class DataStatisticsManagerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        GameServer.start();
    }

    private static List<GameServer.Request> reports(int from, String parent) {
        List<GameServer.Request> all = GameServer.received();
        return all.subList(from, all.size()).stream().filter(r -> "data-b.example".equals(r.host)
                && parent.equals(r.param("event_parent_id"))).collect(Collectors.toList());
    }

    @Test
    public void customAndFlagEventsReachAppQuality() throws Exception {
        assertEquals("ok", init(Robolectric.buildActivity(Activity.class).setup().get()));
        int from = GameServer.received().size();
        HashMap<String, String> extra = new HashMap<>();
        extra.put("shop", "商城 1");
        GameUSDK.getInstance().reportEvent(7001, 700101, "open_shop", extra);
        GameUSDK.getInstance().reportEvent(0, 700102, "no_parent", null);
        GameUGameData data = new GameUGameData();
        data.setDataType(GameUGameData.GAMEDATA_TYPE_SELECT_SERVER);
        data.setZoneId("1");
        data.setZoneName("一区");
        GameUSDK.getInstance().reportData(data);

        waitFor(() -> reports(from, "7001").size() == 1 && reports(from, "143").size() == 1);
        GameServer.Request custom = reports(from, "7001").get(0);
        assertEquals("700101", custom.param("event_id"));
        assertEquals("open_shop", custom.param("event_name"));
        assertEquals("商城 1", custom.param("shop"));
        assertEquals("14301", reports(from, "143").get(0).param("event_id"));
        assertEquals("一区", reports(from, "143").get(0).param("zoneName"));
        Thread.sleep(500);
        assertFalse(GameServer.received().subList(from, GameServer.received().size()).stream()
                .anyMatch(r -> "700102".equals(r.param("event_id"))));
    }
}
