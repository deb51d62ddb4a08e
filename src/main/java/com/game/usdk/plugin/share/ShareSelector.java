/*
 * Bottom-anchored dialog offering four share targets; it writes the chosen scene into a
 * ShareOptions and hands that object back. Callers must use show(options, listener), because the
 * no-argument show does nothing. The layout is inflated in onCreate, which the Dialog base class
 * runs on the first show. Each button click sets the scene, dismisses the dialog, then calls the
 * listener with the same options object.
 */
package com.game.usdk.plugin.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.game.usdk.plugin.share.config.ShareOptions;
import com.game.usdk.plugin.share.scene.IShareScene;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.ResUtil;

public class ShareSelector extends Dialog implements View.OnClickListener {

    public interface OnShareSceneSelectListener {
        void onSelect(ShareOptions options);
    }

    private View rootView;

    private View wxSessionShareBtn;             //微信会话分享
    private View wxFriendShareBtn;              //微信朋友圈分享
    private View qqSessionShareBtn;             //QQ联系人分享
    private View qqSpaceShareBtn;               //QQ空间分享
    private OnShareSceneSelectListener listener;
    private ShareOptions shareOptions;

    /**
     * Looks up the dialog style by name at runtime through ResUtil rather than through a compiled
     * R id.
     */
    public ShareSelector(Context context) {
        super(context, ResUtil.style(context, "Dialog.Alpha.Anim.Bottom"));
    }


    public ShareSelector(Context context, int theme) {
        super(context, theme);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Does nothing, so calling plain show() never displays the dialog.
     */
    @Deprecated
    @Override
    public void show() {
    }

    /**
     * A null listener logs an error and returns without showing. A repeat call while the dialog is
     * visible only swaps the stored options and listener and leaves the dialog up.
     */
    public void show(ShareOptions options, OnShareSceneSelectListener listener) {
        if (listener == null) {
            Log.e("GameUSDK", "未设置分享选择相关回调");
            return;
        }
        shareOptions = options;
        setListener(listener);
        if (!isShowing()) {
            super.show();
        }
    }

    public void setListener(OnShareSceneSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first because setContentView uses the rootView it inflates.
        setContentView(rootView);
        // Window attributes are applied after the content so the dialog spans the full width and
        // sits at the bottom.
        initWindow();
    }

    private void initWindow() {
        if (getWindow() == null) return;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;  //设置宽度全屏
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        LoggerU.i("onStop dialog ~ ");
    }

    private void initView() {
        int layoutId = ResUtil.layout(getContext(), "plugin_share_selector_layout");
        // Inflated with no parent; findView searches this root, so rootView must be assigned
        // before the button lookups below.
        rootView = LayoutInflater.from(getContext()).inflate(layoutId, null, false);
        wxSessionShareBtn = findView("plugin_share_selector_wx_session");
        wxFriendShareBtn = findView("plugin_share_selector_wx_friend");
        qqSessionShareBtn = findView("plugin_share_selector_qq_session");
        qqSpaceShareBtn = findView("plugin_share_selector_qq_space");
        wxSessionShareBtn.setOnClickListener(this);
        wxFriendShareBtn.setOnClickListener(this);
        qqSessionShareBtn.setOnClickListener(this);
        qqSpaceShareBtn.setOnClickListener(this);
    }

    private View findView(String res) {
        int viewId = ResUtil.view(getRootView().getContext(), res);
        return getRootView().findViewById(viewId);
    }

    @Override
    public void onClick(View v) {
        // shareOptions is the object passed to show and is changed in place, so any other
        // reference the caller holds sees the new scene.
        if (v == wxSessionShareBtn) {
            shareOptions.setScene(IShareScene.SHARE_SCENE_WX_SESSION);
        } else if (v == wxFriendShareBtn) {
            shareOptions.setScene(IShareScene.SHARE_SCENE_WX_TIMELINE);
        } else if (v == qqSessionShareBtn) {
            shareOptions.setScene(IShareScene.SHARE_SCENE_QQ);
        } else if (v == qqSpaceShareBtn) {
            shareOptions.setScene(IShareScene.SHARE_SCENE_QQ_SPACE);
        }
        // Dismisses before notifying, so the listener runs while the dialog is already closing.
        dismiss();
        if (listener != null) {
            listener.onSelect(shareOptions);
        }
    }
}
