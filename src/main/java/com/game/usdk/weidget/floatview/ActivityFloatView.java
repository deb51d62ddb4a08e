/*
 * Shows a draggable floating icon as a popup over the host activity's content view, using an
 * activity config for its icon, side, vertical offset and target page. The constructor builds the
 * view, the initial window position and a main-thread handler; startFloatView then shows the popup
 * at that position. A touch listener on the icon either moves it through updateViewPosition or,
 * for a tap, posts a message that opens the configured page through ActivitiesManager. Position
 * lives in mParams, which drags change and ActivitiesManager.updateWindow receives, and hideView
 * fades the icon out before dismissing it.
 */
package com.game.usdk.weidget.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.model.GameUActivityFloatInfo;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ResUtil;
import com.game.usdk.xutils.tools.utils.ScreenUtils;

public class ActivityFloatView extends PopupWindow {

    /**
     * Static, so every instance shares one handler and each newly built view replaces it; hideView
     * clears all of its pending messages.
     */
    private static Handler mHander;
    private static final int MSG_STATIC_FLOAT_CLICK = 1001;

    private GameUActivityFloatInfo floatIconConfig ;

    private Context context;

    /**
     * Touch offset inside the icon at ACTION_DOWN, subtracted from the raw touch point so the icon
     * keeps the same spot under the finger while dragging.
     */
    private float xInView;
    public float yInView;
    /**
     * Latest raw touch position, with the status bar height taken off y.
     */
    private float xInScreen;
    public float yInScreen;

    /**
     * Raw position at ACTION_DOWN, compared with the release point to tell a tap from a drag.
     */
    private float xDownInScreen;
    private float yDownInScreen;

    private View mFloatLayout;
    /**
     * Window position of the popup: showAtLocation uses x and y, and the whole object is passed to
     * ActivitiesManager.updateWindow after each move.
     */
    private WindowManager.LayoutParams mParams;

    private ViewGroup mParentView;

    private ImageView smallFloatImg;
    private View smallFloatLayout;

    /**
     * True when the icon sits on the left edge; first set from the config, then updated whenever a
     * drag is released past the midpoint.
     */
    private boolean isLeftShow = false;
    private Activity _activity;

    public static final int FLOAT_SHOW_SIDE_LEFT = 1;
    public static final int FLOAT_SHOW_SIDE_RIGHT = 2;

    /**
     * The config must be non-null here, because initView reads iconUrl and initParams reads the
     * side and offset without checks.
     */
    public ActivityFloatView(Context context,GameUActivityFloatInfo config) {
        super(context);

        floatIconConfig = config ;

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The context must be an Activity, or the cast throws. _activity has to be set before
        // initView, which looks up the activity's content view.
        _activity = (Activity) context;

        initView(context);

        initParams();

        initFloatHandler();

        initShowFloatView();
    }

    public void setFloatIconConfig(GameUActivityFloatInfo config) {
        this.floatIconConfig = config;
    }

    public void initView(final Context ac) {

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LayoutInflater inflater = (LayoutInflater) ac.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mFloatLayout = inflater.inflate(ResUtil.layout(ac, "gus_view_activity_float"), null);

        mParentView = (ViewGroup) _activity.findViewById(android.R.id.content);

        wlog("init float view");

        smallFloatLayout = findView("sdk_float_layout_small");
        smallFloatImg = (ImageView) findView("sdk_float_img_small_logo");
        if (smallFloatImg != null) {
            smallFloatImg.setVisibility(View.VISIBLE);

            // This listener consumes every touch, so drags and taps on the logo are handled only
            // by TouchListener.
            smallFloatImg.setOnTouchListener(new TouchListener());
        }

        // The bitmap loads asynchronously and the callback only swaps the image, so the popup can
        // appear before the icon does.
        ImageDownLoader.getInstance(ac).load(floatIconConfig.iconUrl, new ImageDownLoader.OnImageLoaderListener() {
            @Override
            public void onImageLoaded(Bitmap bitmap, String url) {

                if (smallFloatImg != null) {
                    smallFloatImg.setImageBitmap(bitmap);
                }
            }
        }, false);

        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setContentView(mFloatLayout);

        View closeBtn = findView("sdk_float_img_close");
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fades out and dismisses, then reports the close with the activity id when a
                    // config is present.
                    hideView();
                    if(floatIconConfig!=null){
                        DataReportManager.getInstance().reportActivityFloatClickEvent(ac,"float_icon_close",floatIconConfig.activityId);
                    }
                }
            });
        }
    }

    private void wlog(String m) {
        LoggerU.i("[FLOAT_AC] " + m);
    }

    private void initParams() {
        if (mParams == null) {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Example: with screenWidth 1080 and a 50dp icon at 3x density (150 px), a right-side icon
        // starts at x = 930. floatYBottom is a percentage of screen height measured from the
        // bottom: 25 on a 1920 px screen gives bottom 480 and y = screenHeight - 480. A zero or
        // negative value falls back to 30%.
        isLeftShow = floatIconConfig.floatSide == FLOAT_SHOW_SIDE_LEFT;
        if (!isFloatLeftShow()) {
            mParams.x = ActivitiesManager.screenWidth - getFloatSize();
        } else {
            mParams.x = 0;
        }
        int bottom = 0;
        if(floatIconConfig.floatYBottom>0){
           bottom = (int) (ScreenUtils.getScreenHeight(context)*(floatIconConfig.floatYBottom/100.0f));
        }else{
            bottom = (int) (ScreenUtils.getScreenHeight(context)*0.3f);
        }
        mParams.y = ActivitiesManager.screenHeight - bottom;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    private void initFloatHandler() {
        // Bound to the main looper so the page opens on the UI thread after a tap; only
        // MSG_STATIC_FLOAT_CLICK is acted on.
        mHander = new Handler(context.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                if (msg.what == MSG_STATIC_FLOAT_CLICK) {
                    wlog("MSG_STATIC_FLOAT_CLICK");

                    if(floatIconConfig!=null){
                        ActivitiesManager.INSTANCE.realOpenActivityUrl(context,floatIconConfig.activityId,floatIconConfig.pageUrl,ActivitiesManager.TYPE_ACTIVITY_FLOAT);
                    }
                }

            }
        };
    }

    /**
     * Returns a new array, so callers can't change mParams through it.
     */
    public int[] getFloatPosition() {

        int[] position = new int[2];
        position[0] = mParams.x;
        position[1] = mParams.y;
        return position;
    }

    public boolean isFloatLeftShow() {
        return isLeftShow;
    }

    /**
     * Icon width in pixels, used to place the icon flush with the right edge.
     */
    public int getFloatSize() {
        return ScreenUtils.dip2px(context, 50);
    }

    /**
     * find widget
     */
    private View findView(String resId) {
        // A failed resource lookup is logged and returned as null; initView checks for null before
        // wiring listeners.
        try {
            return mFloatLayout.findViewById(ResUtil.view(context, resId));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Moves the icon to follow the finger. isUp is true only when a drag ends, which also snaps
     * the icon to a side.
     */
    public void updateViewPosition(boolean isUp) {

        // When screenWidthDiffSize is positive, the status bar height is taken off x as well.
        int w_i = ScreenUtils.screenWidthDiffSize(context);
        if (w_i > 0) {
            w_i = ScreenUtils.getStatusHeight(context);
        }

        //更新浮动窗口位置参数
        mParams.x = (int) (xInScreen - w_i - xInView);
        mParams.y = (int) (yInScreen - yInView);

        if (isUp) {
            //左右显示
            if (xInScreen < (ActivitiesManager.screenWidth >> 1)) {
                mParams.x = 0;
                isLeftShow = true;
            } else if (xInScreen > (ActivitiesManager.screenWidth >> 1)) {
                mParams.x = ActivitiesManager.screenWidth - getFloatSize();
                isLeftShow = false;
                smallFloatLayout.setTranslationX(0);
            }
            // Only the top is clamped; y has no lower limit here.
            if (mParams.y < 0) {
                mParams.y = 0;
            }
            wlog("updateViewPosition() x:" + mParams.x + ",y:" + mParams.y + ",isUp:" + isUp);
        }

        resetFloatViewState();

        // The new position reaches the window only through ActivitiesManager; this class never
        // calls update on the popup itself.
        ActivitiesManager.INSTANCE.updateWindow(mParams);
    }

    private void initShowFloatView() {

        if (smallFloatLayout == null) {
            return;
        }

        resetFloatViewState();

    }

    private void resetFloatViewState() {

        if (smallFloatLayout == null) {
            return;
        }

        // The listener is cleared before cancel because a ViewPropertyAnimator keeps its listener
        // for later animations. Without this, cancel would fire hideView's end callback and
        // dismiss the popup.
        smallFloatLayout.animate().setListener(null).cancel();
        smallFloatLayout.setScaleX(1.0f);
        smallFloatLayout.setScaleY(1.0f);
        smallFloatLayout.setAlpha(1.0f);
        smallFloatLayout.setRotation(0);
        smallFloatLayout.setTranslationX(0);
    }

    /**
     * Rebinds context, activity and parent to the given activity, dismisses any current window and
     * shows it again at mParams with a 400 ms fade-in from transparent.
     */
    public void startFloatView(Activity activity) {
        this.context = activity;
        _activity = activity;
        mParentView = (ViewGroup) activity.findViewById(android.R.id.content);
        dismiss();
        smallFloatLayout.setAlpha(0);
        showAtLocation(mParentView, Gravity.LEFT | Gravity.TOP, mParams.x, mParams.y);  //显示myFloatView图像
        smallFloatLayout.animate().alpha(1.0f).setDuration(400);
    }

    public void hideView() {

        // Drops any queued click message, so a tap just before closing does not open the page.
        if (mHander != null) {
            mHander.removeCallbacksAndMessages(null);
        }

        smallFloatLayout.animate().alpha(0.0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Dismisses only while the activity is still valid and the popup is showing.
                // resetFloatViewState then restores full alpha and detaches this listener.
                if (_activity != null && isShowing() && CommonUtils.isValidActivity(_activity)) {
                    dismiss();
                    resetFloatViewState();
                }
            }
        });
    }

    private int getStatusBarHeight() {
        return ScreenUtils.getStatusHeight(context);
    }

    private class TouchListener implements View.OnTouchListener {
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down records both the offset inside the icon and the starting point; nothing
                    // moves yet.
                    xInView = event.getX();
                    yInView = event.getY();
                    xDownInScreen = event.getRawX();
                    yDownInScreen = event.getRawY() - getStatusBarHeight();

                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();
                    break;
                case MotionEvent.ACTION_MOVE:
                    xInScreen = event.getRawX();
                    yInScreen = event.getRawY() - getStatusBarHeight();

                    updateViewPosition(false);
                    break;
                case MotionEvent.ACTION_UP:
                    // Movement under 10 px on both axes counts as a tap. For example, down at
                    // (300, 800) and up at (305, 806) differ by 5 and 6, so the page opens; any
                    // larger movement ends a drag and snaps the icon.
                    if (Math.abs(Math.abs(xDownInScreen)- Math.abs(xInScreen)) < 10
                            && Math.abs(Math.abs(yDownInScreen)- Math.abs(yInScreen)) < 10) {

                        wlog("float click! ");

                        //左右显示位置
                        if (xInScreen > ActivitiesManager.screenWidth / 2) {
                            mParams.x = ActivitiesManager.screenWidth - getFloatSize();
                        } else {
                            mParams.x = 0;
                        }

                        mHander.sendEmptyMessage(MSG_STATIC_FLOAT_CLICK);

                    } else {
                        updateViewPosition(true);
                    }
                    break;
            }
            // Every event is consumed, so the icon never gets ordinary click or long-click
            // callbacks.
            return true;
        }
    }

}
