/*
 * Shows a blocking anti-addiction notice with title, content and description texts and one button
 * whose action depends on isOkModel. By default the button logs the current account out, tells the
 * SDK's switch-account listener that logout succeeded, then fires the dismiss callback and closes.
 * After setTipsConform it only fires the callback and closes. Views are created in onCreate, so
 * the setters do nothing until the dialog has been shown.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 未成年人实名认证功能界面－错误提示对话框
 */

public class GameUSDKAntiAddictionDialog extends Dialog implements View.OnClickListener {

    private DialogDismissCallback dismissListn;
    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private TextView descText;
    private Button okView;

    /**
     * Set only by setTipsConform and never cleared here, so once set the button just closes for
     * the rest of this instance's life.
     */
    private boolean isOkModel = false;//确认模式下点击按钮不切换帐号

    public GameUSDKAntiAddictionDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
    }

    public GameUSDKAntiAddictionDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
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

    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setContent(String content) {
        if (contentText != null) {
            contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
            contentText.setText(content);
        }
    }

    public void setDesc(String desc) {
        if (descText != null) {
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            descText.setText(desc);
        }
    }

    /**
     * Only the label depends on the flag; the button is made visible either way, and what a press
     * does is decided by isOkModel.
     */
    public void setShowOkView(boolean show) {
        if (okView != null) {
            okView.setText(show ? "我知道了" : "切换帐号");
            okView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置确认模式，显示提示信息，点击按钮后只关闭弹窗
     */
    public void setTipsConform(String tip) {
        setDesc(tip);
        setShowOkView(true);
        isOkModel = true;
    }


    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_anti_addiction"), null, false);
        titleText = (TextView) findView("text_addiction_title");
        contentText = (TextView) findView("text_addiction_content");
        descText = (TextView) findView("text_addiction_desc");
        okView = (Button) findView("btn_ok");
        okView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    private View findView(String name) {
        // Ids are looked up through GameUSDK's context, not the dialog's.
        return rootView.findViewById(ResUtil.view(GameUSDK.getInstance().getContext(), name));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            if (!isOkModel) {
                //直接退出登录
                changeFXAccount();
            }
            // Runs in both modes, so the dismiss callback also fires after the logout path.
            pop();
        }
    }


    private void changeFXAccount() {
        // GameUSDK's context must be an Activity here, or the cast throws.
        Activity activity = (Activity) GameUSDK.getInstance().getContext();
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {

            }

            @Override
            public void logoutFail(int code, String msg) {

            }
        });
        // Called right after logout is started, not from the logout callbacks, so listeners hear
        // of the switch whatever the logout outcome.
        GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();//通知外部已切换帐号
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
}
