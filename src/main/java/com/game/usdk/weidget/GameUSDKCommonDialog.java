/*
 * Shows a configurable dialog with a title, a message, a close icon and two optional buttons whose
 * click listeners come from the caller. Only the close icon is wired inside the dialog: it runs
 * the dismiss callback and then closes. The two buttons do only what their supplied listeners do,
 * so those listeners must dismiss the dialog themselves if needed. Views are bound in onCreate
 * during the first show, so the view setters take effect only after that.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

public class GameUSDKCommonDialog extends Dialog implements View.OnClickListener {

    private DialogDismissCallback dismissListn;
    private View rootView;
    private TextView titleView;
    private View closeBtn;
    private TextView msgView;
    private Button btn1;
    private Button btn2;

    public GameUSDKCommonDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    public GameUSDKCommonDialog(Context context, int themeResId) {
        super(context, themeResId);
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

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_common"), null, false);
        titleView = (TextView) findView("text_dialog_title");
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        btn1 = (Button) findView("btn_1");
        btn2 = (Button) findView("btn_2");
        // btn1 and btn2 get their listeners only through setButton1 and setButton2.
        closeBtn.setOnClickListener(this);
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        }
    }

    private void pop() {
        if (dismissListn != null) {
            dismissListn.onDismiss();
        }
        dismiss();
    }

    /**
     * 设置标题
     */
    public void setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
            // Null or empty text hides the title view.
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    public void setDismissListn(DialogDismissCallback dismissListn) {
        this.dismissListn = dismissListn;
    }

    public interface DialogDismissCallback {
        void onDismiss();
    }

    private boolean force;

    public void setForce(boolean force) {
        this.force = force;
        // onCreate sets cancelable to false at the first show, so a setForce(false) made earlier
        // is overridden; call it after show for it to take effect.
        updateForce(force);
    }

    private void updateForce(boolean force) {
        // A forced dialog ignores the back key; the dialog stays uncancelable by touches outside
        // either way.
        setCancelable(!force);
    }

    public boolean isForce() {
        return this.force;
    }

    public void setMessage(String s) {
        // Kept in a field so getMessage works before the view exists, but initView does not copy
        // it into msgView, so a message set before show is not displayed.
        message = s;
        if (msgView != null) {
            msgView.setText(s);
        }
    }

    public String getMessage() {
        return message;
    }

    private String message;

    /**
     * 设置文本
     */
    public void setButton1(String text, final View.OnClickListener listener) {
        if (btn1 != null) {
            btn1.setText(text);
            btn1.setOnClickListener(listener);
            // Null or empty text hides the button, though the listener stays attached.
            btn1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置文本
     */
    public void setButton2(String text, View.OnClickListener listener) {
        if (btn2 != null) {
            btn2.setText(text);
            btn2.setOnClickListener(listener);
            btn2.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
