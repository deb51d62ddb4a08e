package com.game.usdk.xutils.tools.log;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LoggerUTest {

    @After
    public void restore() {
        LoggerU.setDebug(false);
        LoggerU.setDebugLevel(Log.DEBUG);
    }

    private static String logAll() {
        ShadowLog.clear();
        LoggerU.d("d");
        LoggerU.i("i");
        LoggerU.w("w");
        LoggerU.e("e");
        StringBuilder out = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameUSDK")) {
            out.append(item.type).append(':').append(item.msg).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void logsUnderItsDebugFlagAndLevel() {
        restore();
        assertEquals("", logAll());
        LoggerU.setDebug(true);
        assertEquals("3:d 4:i 5:w 6:e", logAll());
        LoggerU.setDebugLevel(Log.WARN);
        assertEquals("5:w 6:e", logAll());
    }
}
