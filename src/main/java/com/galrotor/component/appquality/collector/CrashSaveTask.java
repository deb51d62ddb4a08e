/*
 * Serialises one CrashInfo to JSON and writes it to the report file chosen by ReportFiles. It is
 * started by CrashHandler on its own thread at crash time. The top-level fields hold app, device,
 * crash and lifecycle details, with nested objects for config and, if present, user info.
 */
package com.galrotor.component.appquality.collector;

import android.content.Context;

import com.galrotor.base.common.util.FileUtils;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.appquality.report.ReportFiles;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashSaveTask implements Runnable {

    public final Context context;
    public final CrashInfo crashInfo;

    public CrashSaveTask(Context context, CrashInfo crashInfo) {
        this.context = context;
        this.crashInfo = crashInfo;
    }

    @Override
    public void run() {
        try {
            // The key names, including the spellings totalMenory, availableMenory, carshName and
            // carshMessage, define the stored format. Renaming any of them changes what is written
            // to disk.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", crashInfo.id);
            jsonObject.put("packageName", crashInfo.packageName);
            jsonObject.put("versionName", crashInfo.versionName);
            jsonObject.put("versionCode", crashInfo.versionCode);
            jsonObject.put("sdkVersion", crashInfo.sdkVersion);
            jsonObject.put("crashTime", crashInfo.crashTime);
            jsonObject.put("processName", crashInfo.processName);
            jsonObject.put("threadName", crashInfo.threadName);
            jsonObject.put("deviceModel", crashInfo.deviceModel);
            jsonObject.put("totalMenory", crashInfo.totalMemory);
            jsonObject.put("availableMenory", crashInfo.availableMemory);
            jsonObject.put("totalStorage", crashInfo.totalStorage);
            jsonObject.put("availableStorage", crashInfo.availableStorage);
            jsonObject.put("carshName", crashInfo.crashName);
            jsonObject.put("carshMessage", crashInfo.crashMessage);
            jsonObject.put("keyCrashStackTrace", crashInfo.keyStackTrace);
            jsonObject.put("detailedCrashStackTrace", crashInfo.detailedStackTrace);
            jsonObject.put("runDuration", crashInfo.runDuration);
            jsonObject.put("isAppInFront", crashInfo.appInFront);
            jsonObject.put("lifecycleRecords", crashInfo.lifecycleRecords);

            // config
            Config config = crashInfo.config;
            JSONObject jsonConfig = new JSONObject();
            jsonConfig.put("activationCode", config.getActivationCode());
            jsonConfig.put("activationTime", config.getActivationTime());
            jsonConfig.put("polymerizationSdkVersion", config.getPolymerizationSdkVersion());
            jsonConfig.put("sqSdkVersion", config.getSqSdkVersion());
            jsonConfig.put("pid", config.getPid());
            jsonConfig.put("gameId", config.getGameId());
            jsonConfig.put("childGameId", config.getChildGameId());
            jsonConfig.put("guid", config.getGuid());
            jsonConfig.put("referer", config.getReferer());
            jsonConfig.put("refererParams", config.getRefererParams());
            jsonObject.put("config", jsonConfig);

            // userInfo
            UserInfo userInfo = crashInfo.userInfo;
            // userInfo stays null until a user is set on the handler, in which case the "userInfo"
            // key is simply omitted.
            if (userInfo != null) {
                JSONObject jsonUserInfo = new JSONObject();
                jsonUserInfo.put("userId", userInfo.getUserId());
                jsonUserInfo.put("userAccount", userInfo.getUserAccount());
                jsonUserInfo.put("loginType", userInfo.getLoginMethod());
                jsonObject.put("userInfo", jsonUserInfo);
            }

            File file = ReportFiles.getReportFile(context, crashInfo);
            // The text is encoded with the platform default charset, so whatever reads the file
            // back must decode it the same way.
            FileUtils.saveFile(ByteBuffer.wrap(jsonObject.toString().getBytes(Charset.defaultCharset())), file);
        } catch (JSONException e) {
            // On either failure the error is only printed and no file is written, so nothing is
            // cached for retry.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
