/*
 * Bundles the WeChat and QQ parameter sets and answers, for a scene code from IShareScene, whether
 * the set that scene needs has been configured.
 */
package com.game.usdk.plugin.share.params;

import com.game.usdk.plugin.share.scene.IShareScene;

public class ShareParams {

    WxShareParams wxShareParams;

    QQShareParams qqShareParams;

    /**
     * Both sets start with empty ids, so the getters and isParamsConfig do not meet null unless a
     * setter is passed null, and the empty ids report as not configured.
     */
    public ShareParams() {
        wxShareParams = new WxShareParams("", "");
        qqShareParams = new QQShareParams("");
    }

    public void setQQShareParams(QQShareParams qqShareParams) {
        this.qqShareParams = qqShareParams;
    }

    public void setWxShareParams(WxShareParams wxShareParams) {
        this.wxShareParams = wxShareParams;
    }

    public WxShareParams getWxShareParams() {
        return wxShareParams;
    }

    public QQShareParams getQQShareParams() {
        return qqShareParams;
    }

    /**
     * The two WeChat scenes (session, timeline) check the WeChat set and the two QQ scenes check
     * the QQ set; for example, scene 4 checks qqShareParams.
     */
    public boolean isParamsConfig(int scene) {
        if (scene == IShareScene.SHARE_SCENE_WX_SESSION || scene == IShareScene.SHARE_SCENE_WX_TIMELINE) {
            return wxShareParams.isParamsConfig();
        } else if (scene == IShareScene.SHARE_SCENE_QQ || scene == IShareScene.SHARE_SCENE_QQ_SPACE) {
            return qqShareParams.isParamsConfig();
        }
        // Any other scene code, including SHARE_SCENE_UNKNOWN (0), counts as not configured.
        return false;
    }

    @Override
    public String toString() {
        return "ShareParams{" +
                "wxShareParams=" + wxShareParams +
                ", qqShareParams=" + qqShareParams +
                '}';
    }
}
