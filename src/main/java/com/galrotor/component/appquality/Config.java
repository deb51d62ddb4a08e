package com.galrotor.component.appquality;

/**
 * 应用质量上报的公共配置。
 */
public class Config {
    private final String activationCode;
    private final String activationTime;
    private final String polymerizationSdkVersion;
    private final String sqSdkVersion;
    private final String pid;
    private final String gameId;
    private final String childGameId;
    private final String guid;
    private final String referer;
    private final String refererParams;

    public Config(String activationCode, String activationTime, String polymerizationSdkVersion, String sqSdkVersion,
                  String pid, String gameId, String childGameId, String guid, String referer, String refererParams) {
        this.activationCode = activationCode;
        this.activationTime = activationTime;
        this.polymerizationSdkVersion = polymerizationSdkVersion;
        this.sqSdkVersion = sqSdkVersion;
        this.pid = pid;
        this.gameId = gameId;
        this.childGameId = childGameId;
        this.guid = guid;
        this.referer = referer;
        this.refererParams = refererParams;
    }

    public String getActivationCode() {
        return activationCode;
    }

    public String getActivationTime() {
        return activationTime;
    }

    public String getPolymerizationSdkVersion() {
        return polymerizationSdkVersion;
    }

    public String getSqSdkVersion() {
        return sqSdkVersion;
    }

    public String getPid() {
        return pid;
    }

    public String getGameId() {
        return gameId;
    }

    public String getChildGameId() {
        return childGameId;
    }

    public String getGuid() {
        return guid;
    }

    public String getReferer() {
        return referer;
    }

    public String getRefererParams() {
        return refererParams;
    }
}
