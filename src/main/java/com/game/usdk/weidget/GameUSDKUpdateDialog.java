/*
 * Runs an update download from a dialog with three panels: initial, downloading and finished. The
 * Downloader's listener callbacks drive the panels through handleState. initView, called from
 * onCreate, creates the views and the Downloader. setUpdateMsg is ignored before that, and
 * setUpdateUrl needs it done, since it uses downloader and updateBtn unguarded. The update and
 * finish buttons both call downloader.down(), while the close button notifies dismissListn and
 * dismisses. A rotation animation spins while the downloading panel is up and is cancelled in
 * onStop.
 */
package com.game.usdk.weidget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.game.usdk.download.Downloader;
import com.game.usdk.xutils.tools.download.DownloadListener;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.galrotor.base.common.util.ResourceUtils;

/**
 * 更新弹窗
 */
public class GameUSDKUpdateDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View rootView;
    private View closeBtn;
    private TextView title, msgView;
    /**
     * Exactly one of the three panel views is visible at a time, chosen in handleState.
     */
    private View updateInitView, updateDownloadingView, updateFinishView,
            updateTips, imgOuterView, updateProgressLayout;
    private TextView updateProgressText;
    private ProgressBar updateProgress;
    private Button updateBtn, updateFinishBtn;

    private Downloader downloader;

    /**
     * When true, the back key cannot cancel the dialog and the close button is hidden (applied in
     * onCreate).
     */
    private boolean isForce = true;
    /**
     * Download percentage from 0 to 100, set in onUpdate and forced to 100 in onComplete.
     */
    private int mProgress = 0;

    /**
     * Keeps handleState from starting a new animator on every progress update; reset in onStop.
     */
    public boolean isAnimateRunning = false;
    private ObjectAnimator animator;

    private static final int STATE_DOWN_INIT = 1;
    private static final int STATE_DOWN_START = 2;
    /**
     * Pause shares the downloading panel but replaces the percentage with a pause message.
     */
    private static final int STATE_DOWN_PAUSE = 3;
    private static final int STATE_DOWNLOADING = 4;
    private static final int STATE_DOWN_FINISH = 5;

    public interface DialogDismissCallback {
        void onDismiss();
    }
    /**
     * Called by pop() before dismiss, only when set.
     */
    private DialogDismissCallback dismissListn;

    public GameUSDKUpdateDialog(Context context) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
        mContext = context;
    }

    public GameUSDKUpdateDialog(Context context, int theme) {
        super(context, ResUtil.style(context, "GameSDKCommonDialog"));
        mContext = context;
    }

    public View getRootView() {
        return rootView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView because it creates rootView.
        initView();
        setContentView(rootView);
        setCanceledOnTouchOutside(false);
        setCancelable(!isForce);
        // closeBtn exists only after initView, so this order matters.
        closeBtn.setVisibility(isForce? View.GONE : View.VISIBLE);
    }

    public void setUpdateMsg(String msg) {
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    public void setUpdateUrl(String url) {
        // An empty or null URL hides the update button, so no download can be started from the
        // initial panel.
        if(!TextUtils.isEmpty(url)){
            downloader.setDownloadUrl(url);
            updateBtn.setVisibility(View.VISIBLE);
        } else {
            updateBtn.setVisibility(View.GONE);
        }
    }

    private void initView(){
        //创建上下文
        Context ctx =  ResourceUtils.createDefaultFontSizeConfigurationContext(getContext());
        rootView = LayoutInflater.from(ctx).inflate(ResUtil.layout(ctx, "gus_view_dialog_update"), null, false);
        closeBtn = findView("img_dialog_close");
        msgView = (TextView) findView("text_dialog_msg");
        updateInitView = findView("sq_sdk_update_view_init");
        updateDownloadingView = findView("sq_sdk_update_view_downloading");
        updateFinishView = findView("sq_sdk_update_view_download_finish");
        // Runs before updateTips and the progress views are found. The INIT branch touches only
        // the three panels found above, while any other state here would reach null fields.
        handleState(STATE_DOWN_INIT);
        updateTips = findView("sq_sdk_update_text_tips");
        imgOuterView = findView("sq_sdk_update_img_outer");
        updateProgressLayout = findView("sq_sdk_update_layout_progress");
        updateProgressText = (TextView) findView("sq_sdk_update_text_progress");
        updateProgress = (ProgressBar) findView("sq_sdk_update_progress_download");
        mProgress = 0;
        updateProgress.setProgress(0);
        updateBtn = (Button) findView("btn_ok");
        updateFinishBtn = (Button) findView("sq_sdk_update_btn_finish");

        updateBtn.setOnClickListener(this);
        updateFinishBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
        // Starts with an empty URL, and setUpdateUrl supplies the real one later.
        downloader = new Downloader(mContext, "");
        downloader.setDownloadListener(new DownloadListener() {
            @Override
            public void onStart() {
                handleState(STATE_DOWN_START);
            }

            @Override
            public void onUpdate(long completeSize, long apkFileSize) {
                // Example: 5,000,000 of 20,000,000 bytes gives 0.25 * 100 = 25, and the int cast
                // truncates 99.9 to 99. If apkFileSize is 0, the double division yields NaN (cast
                // to 0) or Infinity (cast to Integer.MAX_VALUE).
                mProgress =(int) (completeSize/(double) apkFileSize*100);
                LoggerU.d("onUpdate, completeSize:" + completeSize + ",apkFileSize:" + apkFileSize + ",progress:" + mProgress);
                handleState(STATE_DOWNLOADING);
            }

            @Override
            public void onComplete() {
                mProgress =100;
                LoggerU.i("Downloader, onComplete()");
                handleState(STATE_DOWN_FINISH);
            }

            @Override
            public void onPause() {
                LoggerU.i("Downloader, onPause()");
                handleState(STATE_DOWN_PAUSE);
            }

            @Override
            public void onError() {
                //下载失败，回到初始状态以便重试
                CommonUtils.showToast(mContext, "下载失败，请重试。");
                // Back on the initial panel, the update button is shown again for a retry. The
                // rotation flag is left as is.
                handleState(STATE_DOWN_INIT);
            }
        });
    }

    private void handleState(int state) {
        updateInitView.setVisibility(state == STATE_DOWN_INIT ? View.VISIBLE : View.GONE);
        // Start, downloading and pause all share the downloading panel.
        updateDownloadingView.setVisibility(state == STATE_DOWN_START ||
                state == STATE_DOWNLOADING || state == STATE_DOWN_PAUSE ?
                View.VISIBLE : View.GONE);
        updateFinishView.setVisibility(state == STATE_DOWN_FINISH ? View.VISIBLE : View.GONE);
        switch (state) {
            case STATE_DOWN_INIT: {
                break;
            }
            case STATE_DOWN_START:
            case STATE_DOWNLOADING:
            case STATE_DOWN_PAUSE: {
                // The tips show only on START; the progress bar and text show only once progress
                // or pause arrives.
                updateTips.setVisibility(state == STATE_DOWN_START ? View.VISIBLE : View.GONE);
                updateProgressLayout.setVisibility(state == STATE_DOWNLOADING
                        || state == STATE_DOWN_PAUSE ? View.VISIBLE : View.GONE);
                // Rotates imgOuterView 0 to 360 degrees every 1200 ms, repeating without end, and
                // is created at most once until onStop clears the flag.
                if (!isAnimateRunning) {
                    animator = ObjectAnimator.ofFloat(imgOuterView, "rotation",
                            0, 360).setDuration(1200);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setRepeatCount(ValueAnimator.INFINITE);
                    animator.setRepeatMode(ValueAnimator.RESTART);
                    animator.start();
                    isAnimateRunning = true;
                }
                //更新进度
                if (state != STATE_DOWN_START && updateProgress != null && mProgress >= 0) {
                    updateProgress.setProgress(mProgress);
                    if (state == STATE_DOWNLOADING) {
                        updateProgressText.setText("更新中 - " + mProgress + " %");
                    }
                    if (state == STATE_DOWN_PAUSE) {
                        updateProgressText.setText("更新已暂停，请在 [下载管理] 中继续");
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //弹窗关闭时停止旋转动画，再次显示下载中时重新开始
        if (animator != null) {
            // Stopping the spin and clearing the flag lets the next downloading state create a
            // fresh animator.
            animator.cancel();
        }
        isAnimateRunning = false;
    }

    private View findView(String rId) {
        // Searches rootView rather than the dialog window, so it works before setContentView. Ids
        // are resolved by name against the dialog's context.
        return rootView.findViewById(ResUtil.view(getContext(), rId));
    }

    @Override
    public void onClick(View v) {
        if (v == closeBtn) {
            pop();
        } else if (v == updateBtn || v == updateFinishBtn) {
            // Repeated quick taps are dropped so down() is not started twice.
            if (CommonUtils.isFastClick()) {
                return;
            }
            if (downloader != null) {
                // The initial and finished panels' buttons take the same action.
                downloader.down();
            }
        }
    }

    private void pop(){
        if(dismissListn!=null){
            dismissListn.onDismiss();
        }
        // With isForce true the close button is hidden, so this path runs only when it is visible.
        dismiss();
    }
}
