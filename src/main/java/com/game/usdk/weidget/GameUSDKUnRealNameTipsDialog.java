/*
 * Shows a non-cancelable dialog that counts down from 10 seconds and then ends the whole app
 * process. A button is the only way out. onStart starts the countdown, and a Handler ticks it once
 * per second, updating the progress text until the count reaches zero and killApp runs. The
 * switch-account button logs out through GameUSDK, notifies its switch-account listener and
 * dismisses the dialog. The dismiss leads to onStop, which clears the pending tick so the kill
 * never happens.
 */
package com.game.usdk.weidget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.game.usdk.GameUSDK;
import com.game.usdk.listener.GameULogoutListener;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.Locale;

/**
 * 未实名认证时，游戏退出时提示Dialog
 */
public class GameUSDKUnRealNameTipsDialog extends Dialog {

    private TextView mMessageView;
    private Button mSwitchAccountButton;
    private TextView mProgressView;

    /**
     * In seconds; each tick is 1000 ms.
     */
    private static final int DEFAULT_COUNT_DOWN_TIME = 10;
    private static final int EVENT_TIMER = 1001;
    /**
     * Seconds still to go; reset to DEFAULT_COUNT_DOWN_TIME on every startCountDownTime call.
     */
    private int mCountDownTime;

    public GameUSDKUnRealNameTipsDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));

    }

    public GameUSDKUnRealNameTipsDialog(Context context, int themeResId) {
        super(context, ResUtil.style(context, "GameSDKNoTransparentDialog"));

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建上下文
        Context ctx =  ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        int layoutId = ResUtil.layout(ctx, "gus_view_dialog_un_realname_tips");
        final View view = LayoutInflater.from(ctx).inflate(layoutId,null);
        setContentView(view);

        // Looked up on the dialog after setContentView, with ids resolved by name against ctx.
        mMessageView = (TextView) findViewById(ResUtil.view(ctx, "message"));
        mSwitchAccountButton = (Button) findViewById(ResUtil.view(ctx, "switch_account"));
        mProgressView = (TextView) findViewById(ResUtil.view(ctx, "progress"));
        mSwitchAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account switch is requested before dismiss(); the dismiss stops the
                // countdown through onStop.
                switchAccount();
                dismiss();
            }
        });
        setCanceledOnTouchOutside(false);
        // With back and outside taps disabled, only the button or the end of the countdown closes
        // the dialog.
        setCancelable(false);
    }

    private void switchAccount() {
        // Requires GameUSDK's stored context to be an Activity; the cast throws otherwise.
        Activity activity=(Activity)GameUSDK.getInstance().getContext();
        // The logout callbacks are empty. The listener call on the next line runs right after
        // logout() is invoked, without waiting for the result.
        GameUSDK.getInstance().logout(activity, new GameULogoutListener() {
            @Override
            public void logoutSuccess() {

            }
            @Override
            public void logoutFail(int code, String msg) {
            }
        });
        GameUSDK.getInstance().getSwitchAccountListener().logoutSuccess();
    }

    public void startCountDownTime(){
        // The first value is drawn at once, and the first decrement comes 1000 ms later.
        mCountDownTime = DEFAULT_COUNT_DOWN_TIME;
        showCountDownTime();
        handler.sendEmptyMessageDelayed(EVENT_TIMER,1000);
    }

    private void showCountDownTime(){
        // Html.fromHtml renders the seconds in a colored font, and the number is formatted with
        // the default locale.
        mProgressView.setText(Html.fromHtml(String.format(Locale.getDefault(), "游戏关闭倒计时:<font color=\"#288DFE\">%d秒</font>",mCountDownTime)));
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the dialog.
     */
    private final Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == EVENT_TIMER){
                // Trace: 10 is shown at start, and each tick lowers and redraws it down to 1. The
                // tenth tick, 10 s after start, reaches 0 and kills the app without drawing "0".
                mCountDownTime-=1;
                if(mCountDownTime==0){
                    killApp();
                }else{
                    showCountDownTime();
                    handler.sendEmptyMessageDelayed(EVENT_TIMER,1000);
                }
            }
        }
    };
    public void killApp(){
        // Finishing the activity is wrapped so that a failed lookup or cast still lets the process
        // kill below run.
        try {
            Activity activity=(Activity)GameUSDK.getInstance().getContext();
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // killProcess is followed by System.exit(0) as a second way to end the process.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every onStart restarts the count from 10.
        startCountDownTime();
    }

    @Override
    protected void onStop() {
        // Removes all pending ticks, so a stopped or dismissed dialog never reaches killApp.
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }
}
