package com.galrotor.component.appquality.report;

import android.util.Log;

import com.galrotor.base.network.Network;
import com.galrotor.base.network.NetworkRequest;
import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.deviceinfo.DeviceInfo;

import java.io.IOException;
import java.util.Map;

/**
 * 事件上报。
 *
 */
public class ReportSender {
    private static final String URL_REPORT_EVENT = "https://data-b.example/api/v1/gn/app/platform/event?apikey=YOUR_API_KEY";

    public static OnSimpleNetworkRequestListener defaultListener = new OnSimpleNetworkRequestListener() {
        @Override
        public void onSuccess(NetworkRequest request, String result) {
            Log.i("AppQuality", "report success: " + result);
        }

        @Override
        public void onFailure(NetworkRequest request, IOException e) {
            Log.w("AppQuality", "report failure: " + e);
        }
    };

    public static final class Holder {
        public static final ReportSender instance = new ReportSender();
    }

    /**
     * 已获取到的OAID，未知时为null。
     */
    public volatile String oaid;

    /**
     * 上报事件，成功（HTTP 2xx）或失败时回调listener（在请求线程）。
     *
     * @param params 已URL编码的附加参数
     */
    public void send(Event event, String oaid, Config config, UserInfo userInfo, Map<String, String> params,
                     OnSimpleNetworkRequestListener listener) {
        NetworkRequest request = Network.createRequest()
            .setUrl(URL_REPORT_EVENT)
            .setMethod("POST")
            .addParameter("event_parent_id", nonNull(event.getParentEventId()))
            .addParameter("event_id", nonNull(event.getChildEventId()))
            .addParameter("time", "" + event.getTimestamp())
            .addParameter("oaid", nonNull(oaid))
            .addParameter("activation_code", nonNull(config.getActivationCode()))
            .addParameter("activation_time", nonNull(config.getActivationTime()))
            .addParameter("sdk_version", nonNull(config.getPolymerizationSdkVersion()))
            .addParameter("sq_sdk_version", nonNull(config.getSqSdkVersion()))
            .addParameter("pid", nonNull(config.getPid()))
            .addParameter("game_id", nonNull(config.getGameId()))
            .addParameter("c_game_id", nonNull(config.getChildGameId()))
            .addParameter("guid", nonNull(config.getGuid()))
            .addParameter("referer", nonNull(config.getReferer()))
            .addParameter("referer_param", nonNull(config.getRefererParams()))
            .addParameter("uid", userInfo != null ? nonNull(userInfo.getUserId()) : "")
            .addParameter("uname", userInfo != null ? nonNull(userInfo.getUserAccount()) : "")
            .addParameter("login_type", userInfo != null ? nonNull(userInfo.getLoginMethod()) : "")
            .addParameter("package_name", DeviceInfo.appContext != null ? DeviceInfo.getPackageName() : "")
            .addParameter("device_model", DeviceInfo.getDeviceModel());
        if (params != null) {
            request.addEncodedParameter(params);
        }
        // 崩溃上报时主线程即将退出，不在主线程回调
        request.setCallbackOnMainThread(false)
            .send(listener);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
