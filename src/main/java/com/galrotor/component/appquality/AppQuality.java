package com.galrotor.component.appquality;

import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.galrotor.base.common.util.EncodeUtils;
import com.galrotor.component.appquality.collector.CachedCrashReporter;
import com.galrotor.component.appquality.collector.CrashHandler;
import com.galrotor.component.appquality.collector.CrashInfo;
import com.galrotor.component.appquality.crash.CrashHelper;
import com.galrotor.component.appquality.report.OaidReportListener;
import com.galrotor.component.appquality.report.ReportSender;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 应用质量：崩溃采集与事件上报。
 *
 */
public final class AppQuality {
    private static volatile Config config;
    private static volatile UserInfo userInfo;
    private static volatile CrashHandler crashHandler;

    private AppQuality() {
    }

    /**
     * 初始化，只生效一次。
     *
     * @param crashAuditEnabled 是否采集崩溃
     */
    public static synchronized void init(Context context, Config config, boolean crashAuditEnabled) {
        if (crashHandler != null) {
            return;
        }
        try {
            CrashHandler handler = new CrashHandler(context.getApplicationContext(), config);
            handler.handlerEnabled = crashAuditEnabled;
            handler.userInfo = userInfo;
            AppQuality.config = config;
            AppQuality.crashHandler = handler;
            // 空闲时上报之前未上报成功的崩溃
            Looper.getMainLooper().getQueue().addIdleHandler(new CachedCrashReporter(handler));
        } catch (Exception e) {
            Log.e("AppQuality", "init failed", e);
        }
    }

    /**
     * 设置当前用户，null表示已退出登录。
     */
    public static synchronized void setUserInfo(UserInfo userInfo) {
        AppQuality.userInfo = userInfo;
        CrashHandler handler = crashHandler;
        if (handler != null) {
            handler.userInfo = userInfo;
        }
    }

    /**
     * 上报事件，未初始化时丢弃。
     */
    public static void report(Event event) {
        Config config = AppQuality.config;
        if (config == null) {
            Log.w("AppQuality", "not initialized, drop event " + event.getParentEventId() + "/" + event.getChildEventId());
            return;
        }
        UserInfo userInfo = AppQuality.userInfo;

        Map<String, String> params = new HashMap<>();
        Map<String, String> extra = event.getExtra();
        if (extra != null) {
            for (Map.Entry<String, String> entry : extra.entrySet()) {
                try {
                    params.put(entry.getKey(), EncodeUtils.urlEncode(entry.getValue()));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        ReportSender sender = ReportSender.Holder.instance;
        String oaid = sender.oaid;
        if (oaid != null) {
            sender.send(event, oaid, config, userInfo, params, ReportSender.defaultListener);
        } else if (DeviceInfo.oaidManager == null) {
            sender.send(event, "", config, userInfo, params, ReportSender.defaultListener);
        } else {
            DeviceInfo.getOAID(new OaidReportListener(
                sender, event, config, userInfo, params, ReportSender.defaultListener
            ));
        }
    }

    /**
     * 获取异常的关键堆栈信息。
     */
    public static String getCrashStackTraceMain(Throwable throwable) {
        return CrashHelper.getCrashStackTraceFromStringList(
            CrashHelper.getCrashStackTraceStringList(throwable), CrashInfo.KEY_STACK_LINES);
    }
}
