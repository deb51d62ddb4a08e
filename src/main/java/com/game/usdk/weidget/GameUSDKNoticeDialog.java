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

/**
 * 公告弹窗
 */
public class GameUSDKNoticeDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView titleView;
    private View closeBtn;
    private TextView msgView;
    private Button okView;
    private String title;
    private String noticeMsg;

    public GameUSDKNoticeDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
    }

    private void initView() {
        Context resourceConext = ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(resourceConext).inflate(ResUtil.layout(resourceConext, "gus_view_dialog_notice"), null, false);
        titleView = (TextView) findView("text_dialog_title");
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        okView = (Button) findView("btn_ok");
        closeBtn.setOnClickListener(this);
        okView.setOnClickListener(this);
        if (title != null) {
            setTitle(title);
        }
        if (noticeMsg != null) {
            setNoticeMsg(noticeMsg);
        }
    }

    private View findView(String name) {
        return rootView.findViewById(ResUtil.view(getContext(), name));
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置公告内容
     */
    public void setNoticeMsg(String msg) {
        this.noticeMsg = msg;
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn || v == okView) {
            dismiss();
        }
    }
}
