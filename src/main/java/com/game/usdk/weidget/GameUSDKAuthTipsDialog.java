/*
 * Shows a blocking tip dialog with a message, a close icon and an OK button. Both controls end in
 * the same pop step: the dismiss callback runs, then the dialog closes. The message view exists
 * only after onCreate, so setTipsMsg does nothing before the dialog is first shown.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 未成年人实名认证功能界面－提示信息弹窗
 */

public class GameUSDKAuthTipsDialog extends Dialog implements View.OnClickListener {

    private DialogDismissCallback dismissListn;
    private View rootView;
    private View closeBtn;
    private TextView msgView;
    private View okView;
    private TextView title;

    public GameUSDKAuthTipsDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKAuthTipsDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }


    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public void setTipsMsg(String msg) {
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_auth_tips"), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        okView = findView("btn_ok");
        okView.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    @Override
    public void onClick(View v) {
        // Close and OK are handled the same way, and the callback gets no hint of which one was
        // pressed.
        if (v == closeBtn || v == okView) {
            pop();
        }
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

    /**
     * Only stored and returned; onCreate makes the dialog non-cancelable whatever this flag holds.
     */
    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return this.force;
    }


}
