package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Event;

/**
 * 自定义统计事件（GameUSDK.reportEvent、37插件的统计事件）上报到应用质量
 */
public class DataStatisticsManager {

    public static final String NAME = "data_statistics";

    private static boolean sInited = false;

    private DataStatisticsManager() {
    }

    public static void init(Context context) {
        if (sInited) {
            return;
        }
        sInited = true;
        EventManager.registerEventHandler(NAME, sEventHandler);
    }

    private static final EventManager.EventHandler sEventHandler = new EventManager.EventHandler() {
        @Override
        public void onEvent(EventManager.Event event) {
            // SDK 标记事件由 AppQualityManager 上报
        }

        @Override
        public void onCustomEvent(EventManager.CustomEvent customEvent) {
            if (TextUtils.isEmpty(customEvent.getEventParentId())
                    || TextUtils.equals(customEvent.getEventParentId(), "0")
                    || TextUtils.isEmpty(customEvent.getEventId())
                    || TextUtils.equals(customEvent.getEventId(), "0")) {
                LoggerU.w("invalid statistics event: eventParentId=" + customEvent.getEventParentId()
                        + ", eventId=" + customEvent.getEventId());
                return;
            }
            AppQuality.report(new Event(customEvent.getEventParentId(), customEvent.getEventId(),
                    customEvent.getExtra(), customEvent.getTimeStamp()));
        }
    };
}
