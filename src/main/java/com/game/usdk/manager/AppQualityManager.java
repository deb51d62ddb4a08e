/*
 * Connects the SDK's event bus to the app-quality reporting component. init builds a Config from
 * activation, account and channel values, starts AppQuality, and only then registers the handler
 * under NAME, so it must run before events can reach the component. Regular events are translated
 * by AppQualityEvent.mappingEvent and dropped when unmapped. Custom events are forwarded only when
 * addressed to NAME and carrying nonzero ids. The public report overloads send events directly,
 * stamped with the current time in seconds, while setUniqueUser attaches or clears the user
 * identity.
 */
package com.game.usdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.game.usdk.xutils.tools.log.LoggerU;
import com.galrotor.component.appquality.AppQuality;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class AppQualityManager {
    public static final String NAME = "app_quality";

    public static void init(Context context, boolean crashAuditEnabled,
                            String activeCode, String activeDate, String userCenter,
                            String appCode, String guid, String childGameId,
                            String referer, String refererParam) {
        // The SDK version is looked up only for one user-center value; every other value yields an
        // empty string.
        String sqSdkVersion = obtainSqSdkVersion(userCenter);

        Config config = new Config(activeCode, activeDate,
                "3.17.11", sqSdkVersion,
                userCenter, appCode, childGameId, guid,
                referer, refererParam);
        AppQuality.init(context, config, crashAuditEnabled);
        // Registering after AppQuality.init means no event reaches the handler before the
        // component is configured.
        EventManager.registerEventHandler(NAME, eventHandler);
    }

    private static String obtainSqSdkVersion(String userCenter) {
        if (!"37h5".equals(userCenter)) {
            return "";
        }

        try {
            Class<?> clazz = Class.forName("com.games37.h5gamessdk.IGameSDK");
            Field field = clazz.getDeclaredField("SDK_VERSION");
            field.setAccessible(true);
            // Passing null reads the field as static. A missing class or field, or a non-String
            // value failing the cast, is rethrown as RuntimeException, so init fails instead of
            // falling back to an empty version.
            Object sqSdkVersion = field.get(null);
            return sqSdkVersion != null ? (String) sqSdkVersion : "";
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void setUniqueUser(UniqueUser uniqueUser) {
        if (uniqueUser != null) {
            UserInfo userInfo = new UserInfo(uniqueUser.uid, uniqueUser.username, uniqueUser.accountLoginType);
            AppQuality.setUserInfo(userInfo);
        }
        else {
            // Passing null clears any previously set user.
            AppQuality.setUserInfo(null);
        }
    }

    /**
     * Kept in a static field so the same handler instance is registered with EventManager on each
     * init call.
     */
    private static final EventManager.EventHandler eventHandler = new EventManager.EventHandler() {
        @Override
        public void onEvent(EventManager.Event event) {
            handleEvent(event);
        }

        @Override
        public void onCustomEvent(EventManager.CustomEvent customEvent) {
            handleCustomEvent(customEvent);
        }
    };

    private static void handleEvent(EventManager.Event event) {
        AppQualityEvent aqEvent = AppQualityEvent.mappingEvent(event);
        if (aqEvent == null) {
            return;
        }

        AppQuality.report(new com.galrotor.component.appquality.Event(
                aqEvent.parentEventId, aqEvent.childEventId,
                event.getExtra(), event.getTimeStamp()));
    }

    private static void handleCustomEvent(EventManager.CustomEvent customEvent) {
        if (!TextUtils.equals(customEvent.getName(), NAME)) {
            return;
        }

        // Both ids must be non-empty and not "0". For example, parent "0" with id "5" is logged
        // and dropped.
        if (TextUtils.isEmpty(customEvent.getEventParentId())
                || TextUtils.equals(customEvent.getEventParentId(), "0")
                || TextUtils.isEmpty(customEvent.getEventId())
                || TextUtils.equals(customEvent.getEventId(), "0")) {
            LoggerU.w("invalid event: eventParentId=" + customEvent.getEventParentId()
                    + ", eventId=" + customEvent.getEventId());
            return;
        }

        AppQuality.report(new com.galrotor.component.appquality.Event(
                customEvent.getEventParentId(), customEvent.getEventId(),
                customEvent.getExtra(), customEvent.getTimeStamp()));
    }

    public static void report(AppQualityEvent appQualityEvent) {
        // The cast picks the Map overload, because a bare null would be ambiguous between the
        // String and Map versions.
        report(appQualityEvent, (Map<String, String>) null);
    }

    public static void report(AppQualityEvent appQualityEvent, String message) {
        Map<String, String> extra = new HashMap<>();
        // A null message is still stored under "message", since HashMap accepts null values.
        extra.put("message", message);

        report(appQualityEvent, extra);
    }

    public static void report(AppQualityEvent appQualityEvent, Map<String, String> extra) {
        // Integer division truncates milliseconds to whole seconds, e.g. 1700000000999 becomes
        // 1700000000.
        long timestamp = System.currentTimeMillis() / 1000;
        AppQuality.report(new Event(appQualityEvent.parentEventId, appQualityEvent.childEventId, extra, timestamp));
    }

    /**
     * Fields are package-private and immutable. setUniqueUser reads them to build the UserInfo.
     */
    public static class UniqueUser {
        final String uid;
        final String username;
        final String accountLoginType;

        public UniqueUser(String uid, String username, String accountLoginType) {
            this.uid = uid;
            this.username = username;
            this.accountLoginType = accountLoginType;
        }
    }
}
