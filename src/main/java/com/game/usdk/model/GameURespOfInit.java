package com.game.usdk.model;

/**
 * 初始化接口返回数据
 */
public class GameURespOfInit {
    private BuglyConfig buglyConfig;//异常上报配置
    private UpdateConfig updateConfig;//更新配置
    private NoticeConfig noticeConfig;//公告配置
    private AdConfig adConfig;//广告配置

    public BuglyConfig getBuglyConfig() {
        return buglyConfig;
    }

    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }

    public NoticeConfig getNoticeConfig() {
        return noticeConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public static class BuglyConfig {
        public int state = 1;//0 关闭异常上报

        @Override
        public String toString() {
            return "BuglyConfig{state=" + state + '}';
        }
    }

    public static class UpdateConfig {
        public String updateUrl;
        public String updateMsg;

        @Override
        public String toString() {
            return "UpdateConfig{updateUrl='" + updateUrl + "', updateMsg='" + updateMsg + "'}";
        }
    }

    public static class NoticeConfig {
        public String title;
        public String msg;

        @Override
        public String toString() {
            return "NoticeConfig{title='" + title + "', msg='" + msg + "'}";
        }
    }

    public static class AdConfig {
        public int state = 1;//0 关闭广告

        @Override
        public String toString() {
            return "AdConfig{state=" + state + '}';
        }
    }

    @Override
    public String toString() {
        return "GameURespOfInit{" +
                "buglyConfig=" + buglyConfig +
                ", updateConfig=" + updateConfig +
                ", noticeConfig=" + noticeConfig +
                ", adConfig=" + adConfig +
                '}';
    }
}
