package com.game.usdk.xutils.tools.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerUTest {

    @After
    public void restore() {
        LoggerU.setDebug(false);
        LoggerU.setDebugLevel(Log.DEBUG);
    }

    private static List<String> logged() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameUSDK")) {
            out.add(item.type + ":" + item.msg);
        }
        ShadowLog.clear();
        return out;
    }

    private static void logAll() {
        LoggerU.d("d");
        LoggerU.i("i");
        LoggerU.w("w");
        LoggerU.e("e");
    }

    @Test
    public void logsUnderItsDebugFlagAndLevel() {
        ShadowLog.clear();
        logAll();
        assertEquals(0, logged().size());

        LoggerU.setDebug(true);
        LoggerU.setDebugLevel(3);
        logAll();
        assertEquals("[3:d, 4:i, 5:w, 6:e]", logged().toString());

        LoggerU.setDebugLevel(5);
        logAll();
        assertEquals("[5:w, 6:e]", logged().toString());
    }
}
