package com.galrotor.component.appquality.report;

import android.content.Context;

import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.collector.CrashInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.Charset;

/**
 * 崩溃信息文件。
 *
 */
public final class ReportFiles {

    private ReportFiles() {
    }

    public static File getReportFile(Context context, CrashInfo crashInfo) {
        return new File(context.getDir("app_quality_crash", Context.MODE_PRIVATE), crashInfo.id);
    }

    /**
     * 读取CrashSaveTask保存的崩溃信息。
     */
    public static CrashInfo readReport(File file) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] buff = new byte[4096];
            int len;
            while ((len = in.read(buff)) > 0) {
                out.write(buff, 0, len);
            }
        }
        JSONObject jsonObject = new JSONObject(new String(out.toByteArray(), Charset.defaultCharset()));

        CrashInfo crashInfo = new CrashInfo();
        crashInfo.id = jsonObject.getString("id");
        crashInfo.packageName = jsonObject.optString("packageName");
        crashInfo.versionName = jsonObject.optString("versionName");
        crashInfo.versionCode = jsonObject.optLong("versionCode");
        crashInfo.sdkVersion = jsonObject.optString("sdkVersion");
        crashInfo.crashTime = jsonObject.optLong("crashTime");
        crashInfo.processName = jsonObject.optString("processName");
        crashInfo.threadName = jsonObject.optString("threadName");
        crashInfo.deviceModel = jsonObject.optString("deviceModel");
        crashInfo.totalMemory = jsonObject.optLong("totalMenory");
        crashInfo.availableMemory = jsonObject.optLong("availableMenory");
        crashInfo.totalStorage = jsonObject.optLong("totalStorage");
        crashInfo.availableStorage = jsonObject.optLong("availableStorage");
        crashInfo.crashName = jsonObject.optString("carshName");
        crashInfo.crashMessage = jsonObject.optString("carshMessage");
        crashInfo.keyStackTrace = jsonObject.optString("keyCrashStackTrace");
        crashInfo.detailedStackTrace = jsonObject.optString("detailedCrashStackTrace");
        crashInfo.runDuration = jsonObject.optLong("runDuration");
        crashInfo.appInFront = jsonObject.optBoolean("isAppInFront");
        crashInfo.lifecycleRecords = jsonObject.optString("lifecycleRecords");

        JSONObject jsonConfig = jsonObject.getJSONObject("config");
        crashInfo.config = new Config(
            jsonConfig.optString("activationCode"),
            jsonConfig.optString("activationTime"),
            jsonConfig.optString("polymerizationSdkVersion"),
            jsonConfig.optString("sqSdkVersion"),
            jsonConfig.optString("pid"),
            jsonConfig.optString("gameId"),
            jsonConfig.optString("childGameId"),
            jsonConfig.optString("guid"),
            jsonConfig.optString("referer"),
            jsonConfig.optString("refererParams")
        );

        JSONObject jsonUserInfo = jsonObject.optJSONObject("userInfo");
        if (jsonUserInfo != null) {
            crashInfo.userInfo = new UserInfo(
                jsonUserInfo.optString("userId"),
                jsonUserInfo.optString("userAccount"),
                jsonUserInfo.optString("loginType")
            );
        }
        return crashInfo;
    }
}
