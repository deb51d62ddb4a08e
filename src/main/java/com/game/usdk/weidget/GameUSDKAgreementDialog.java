/*
 * Shows a blocking agreement dialog whose description links the user agreement and privacy policy
 * titles to web pages, and records consent when the user accepts. The layout is inflated in
 * onCreate, so setTitle and setDesc do nothing before the dialog is first shown. Accepting stores
 * a true flag under a fixed preferences name and key, calls the AgreementDialogCallback, then
 * dismisses. Declining takes two steps held in mState: the first press switches to a confirmation
 * state with a warning, and a second press ends the process.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.manager.AntiAddictionManager;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 用户协议对话框
 */

public class GameUSDKAgreementDialog extends Dialog implements View.OnClickListener {

    private AgreementDialogCallback agreementDialogListn;
    /**
     * Kept from the constructor and used to resolve view ids and to open the linked pages.
     */
    private Context context;
    private View rootView;
    private TextView titleText;
    private TextView contentText;
    private TextView descText;
    private Button okView;
    private Button exitView;

    /**
     * Moves only from STATE_DEFAULT to STATE_CONFIRM; nothing here goes back.
     */
    private int mState = STATE_DEFAULT;
    private static final int STATE_DEFAULT = 0;// 默认弹窗状态
    private static final int STATE_CONFIRM = 1;// 提示信息是否同意协议的弹窗状态

    public GameUSDKAgreementDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));
        this.context = context;
    }

    public GameUSDKAgreementDialog(Context context, int themeId) {
        super(context, themeId);
        this.context = context;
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

    /**
     * An overload taking String, separate from Dialog.setTitle(CharSequence); it writes into the
     * layout's title view and hides that view for null or empty text.
     */
    public void setTitle(String title) {
        if (titleText != null) {
            titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleText.setText(title);
        }
    }

    public void setDesc(String desc) {
        if (descText != null) {
            descText.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
            descText.setText(desc);
        }
    }

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_agreement"), null, false);
        titleText = (TextView) findView("text_agreement_title");
        descText = (TextView) findView("text_agreement_desc");
        okView = (Button) findView("btn_ok");
        exitView = (Button) findView("btn_exit");
        okView.setOnClickListener(this);
        exitView.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setState(STATE_DEFAULT);
        // Runs after setState(STATE_DEFAULT), which leaves the text alone, so the description read
        // here is the layout's own text.
        setAgreementTextLink(descText);
    }

    /**
     * 设置文本点击事件
     */
    private void setAgreementTextLink(final TextView descText) {
        // Nothing is linked when the description view is missing or its text is empty.
        if (descText == null || TextUtils.isEmpty(descText.getText().toString())) {
            return;
        }

        String content = descText.getText().toString();
        SpannableString spanString = new SpannableString(content);
        // Both keys must appear in the description, and only the last occurrence of each becomes
        // clickable.
        String yhxyKey = "《用户协议》";
        String yszcKey = "《隐私政策》";

        // 用户协议文本的点击事件
        ClickableSpan yhxyClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Errors from fetching the URL or opening the page are only logged, so a failed
                // tap leaves the dialog as it was.
                try {
                    String url = AntiAddictionManager.getInstance().getUserAgreementUrl(2);// 2:《用户协议》文本
                    WebViewUtils.startWebView(context, url, "", new Bundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Shows the span as dark blue text with no underline; both links use this same
                // style.
                ds.setColor(Color.parseColor("#0A4885"));
                ds.setUnderlineText(false);
            }
        };
        // 隐私政策文本的点击事件
        ClickableSpan yszcClickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                try {
                    String url = AntiAddictionManager.getInstance().getUserAgreementUrl(1);// 1:《隐私政策》文本
                    WebViewUtils.startWebView(context, url, "", new Bundle());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0A4885"));
                ds.setUnderlineText(false);
            }
        };
        // The span covers the whole key, brackets included; e.g. a key starting at index 10 spans
        // 10 to 16, since each key is 6 characters.
        spanString.setSpan(yhxyClickSpan, content.lastIndexOf(yhxyKey), content.lastIndexOf(yhxyKey) + yhxyKey.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spanString.setSpan(yszcClickSpan, content.lastIndexOf(yszcKey), content.lastIndexOf(yszcKey) + yszcKey.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        descText.setText(spanString);
        descText.setLinksClickable(true);
        // LinkMovementMethod routes touches on the TextView to the ClickableSpan onClick handlers.
        descText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(context, name));
    }

    @Override
    public void onClick(View v) {
        if (v == okView) {
            pop();
        } else {
            if (v == exitView) {
                // The first exit press only swaps in the warning text; a second press, now in
                // STATE_CONFIRM, ends the process without calling the callback or saving anything.
                if (mState == STATE_CONFIRM) {
                    // 退出游戏
                    System.exit(0);
                } else {
                    setState(STATE_CONFIRM);
                }
            }
        }

    }

    private void setState(int state) {
        mState = state;
        if (state == STATE_CONFIRM) {
            setTitle("温馨提示");
            // setDesc sets plain text, so the clickable agreement links are gone in the
            // confirmation state.
            setDesc("若您选择不同意协议，我们将无法为您提供游戏服务。");
        }
    }

    private void pop() {
        // 更新sp文件
        DBUtil.setBoolean(getContext(), "db_usdk_game", "key_sp_agreement_ok", true);
        // The consent flag is written before the callback runs, so the callback already sees
        // consent stored.
        if (agreementDialogListn != null) {
            agreementDialogListn.onConfirm();
        }
        dismiss();
    }

    public void setAgreementDialogListn(AgreementDialogCallback agreementDialogListn) {
        this.agreementDialogListn = agreementDialogListn;
    }

    public interface AgreementDialogCallback {
        void onConfirm();
    }
}
