package com.galrotor.component.appquality.report;

import com.galrotor.base.network.OnSimpleNetworkRequestListener;
import com.galrotor.component.appquality.Config;
import com.galrotor.component.appquality.Event;
import com.galrotor.component.appquality.UserInfo;
import com.galrotor.component.deviceinfo.OnOaidListener;

import java.util.Map;

/**
 * 获取到OAID后上报事件。
 *
 */
public class OaidReportListener implements OnOaidListener {
    private final ReportSender sender;
    private final Event event;
    private final Config config;
    private final UserInfo userInfo;
    private final Map<String, String> params;
    private final OnSimpleNetworkRequestListener listener;

    public OaidReportListener(ReportSender sender, Event event, Config config, UserInfo userInfo,
                              Map<String, String> params, OnSimpleNetworkRequestListener listener) {
        this.sender = sender;
        this.event = event;
        this.config = config;
        this.userInfo = userInfo;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onSuccess(String oaid) {
        this.sender.oaid = oaid;
        this.sender.send(this.event, oaid, this.config, this.userInfo, this.params, this.listener);
    }
}
