/*
 * Shows a full-screen dialog holding a fixed health-gaming advisory and an optional notice text,
 * then closes it by itself after a delay. The constructor inflates the layout and binds both text
 * views at once, so the text setters can be called before show(). show() then posts a dismiss on
 * the root view that runs splashTime milliseconds later.
 */
package com.game.usdk.weidget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.ArrayList;

/**
 * 启动画面页
 */
public class GameUSDKSplashView extends Dialog {

    private Context mContext;
    private View   view;

    private TextView tv_notices, tv_msgs;

    public static final long SPLASH_SHOW_TIME_DEFAULT = 5000;
    /**
     * Read only inside show() when the dismiss is posted, so a change affects only later show()
     * calls.
     */
    private              long splashTime              = SPLASH_SHOW_TIME_DEFAULT;

    /**
     * Last notice text set by either setMsgs overload.
     */
    private              String msgs                  = null;
    /**
     * Shown in tv_notices from initView onward until setTips replaces it with non-empty text.
     */
    private String tips = "健康游戏忠告\n\n" +
            "抵制不良游戏，拒绝盗版游戏。\n" +
            "注意自我保护，谨防受骗上当。\n" +
            "适度游戏益脑，沉迷游戏伤身。\n" +
            "合理安排时间，享受健康生活。";

    public GameUSDKSplashView(Context context) {
        this(context, SPLASH_SHOW_TIME_DEFAULT);
    }

    /**
     * Views are built here rather than in onCreate, which is why the setters can dereference
     * tv_notices and tv_msgs before show().
     */
    public GameUSDKSplashView(Context context, long splashShowTimeMillis) {
        super(context, ResUtil.style(context, "GameSDKFullScreenDialog"));
        mContext = context;
        splashTime = splashShowTimeMillis;
        initView();
    }

    private void initView() {
        //创建上下文
        Context ctx =  ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());

        view = LayoutInflater.from(ctx).inflate(ResUtil.layout(ctx, "gus_view_splash_layout"), null, false);
        // Layout is inflated with ctx, but the ids are resolved by name against mContext.
        tv_notices = (TextView) view.findViewById(ResUtil.view(mContext, "text_splash_notices"));
        tv_msgs = (TextView) view.findViewById(ResUtil.view(mContext, "text_splash_msgs"));

        tv_notices.setText(tips);

        setContentView(view);
        // The back key and outside taps do not close it, so only the timed dismiss in show() or an
        // outside dismiss() call ends the splash.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 显示时间 默认5s
     * @param splashTime
     */
    public void setSplashTime(long splashTime) {
        this.splashTime = splashTime;
    }

    /**
     * 提示显示文本
     * @param text
     */
    public void setTips(String text) {
        // Null or empty text keeps the current advisory.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tv_notices.setText(text);
    }

    /**
     * Each element goes through StringBuffer.append(Object) followed by a newline, so ["a", "b"]
     * gives "a\nb\n", and an empty list gives "". A null list leaves the text unchanged.
     */
    public void setMsgs(ArrayList list) {
        if (list == null) {
            return;
        }

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < list.size(); i++) {
            buffer = buffer.append(list.get(i));
            buffer.append("\n");
        }
        msgs = buffer.toString();
        tv_msgs.setText(msgs);
    }

    /**
     * 公告显示
     * @param text
     */
    public void setMsgs(String text) {
        // Unlike the list overload, null is accepted and stored as is.
        msgs = text;
        if (tv_msgs != null) {
            tv_msgs.setText(text);
        }
    }

    @Override
    public void show() {
        if (view == null) {
            return;
        }

        super.show();
        // Each show() posts its own dismiss. With the default of 5000, the dialog closes 5 s after
        // this call.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, splashTime);
    }

}
