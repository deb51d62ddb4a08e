/*
 * Fetches the activity configuration for the current game session and shows it as two things: a
 * queue of activity pages opened one at a time in a web view, and an optional floating icon.
 * requestActivities posts device, zone and role parameters. On success, parseActivityResponse
 * fills activityQueue and activityUrlSet, opens the first page, and then shows or removes the
 * float view. Each later page is opened from update, the Observer callback. openActivityUrl
 * applies a per-day show limit stored through DBUtil and schedules pages on a main-looper Handler.
 * onDestroy cancels pending pages and clears the state.
 */
package com.game.usdk.manager;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.WindowManager;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.GameUActivitiesParams;
import com.game.usdk.model.GameUActivitiesResponse;
import com.game.usdk.model.GameUActivityFloatInfo;
import com.game.usdk.model.GameUActivityInfo;
import com.game.usdk.model.GameUGameData;
import com.game.usdk.weidget.floatview.ActivityFloatView;
import com.game.usdk.weidget.webview.WebViewUtils;
import com.game.usdk.xutils.http.net.SDKNetworkApi;
import com.game.usdk.xutils.http.net.SDKNetworkCallback;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.DBUtil;
import com.game.usdk.xutils.tools.utils.ScreenUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A single INSTANCE enum, so every caller shares one queue, one URL set and one float view.
 */
public enum ActivitiesManager implements Observer {
    INSTANCE;

    /**
     * Event names for DataReportManager; realOpenActivityUrl reports KEY_FLOAT_CLICK for pages
     * opened from the float icon.
     */
    static public final String KEY_FLOAT_CLICK = "float_icon_open";
    static public final String KEY_FLOAT_CLOSE = "float_icon_close";

    /**
     * fromType values, 0 for queued list pages and 1 for float pages; the value is appended to
     * page URLs as from_type.
     */
    static public final int TYPE_ACTIVITY_LIST = 0;
    static public final int TYPE_ACTIVITY_FLOAT = 1;

    //广告浮窗变量=================================================
    private ActivityFloatView floatView;
    /**
     * Refreshed from ScreenUtils on every showFloatView call and 0 until the first one; public
     * static, so they can be read without the instance.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    private final Gson gson = new Gson();
    /**
     * Created on the main looper the first time a non-empty list arrives. openActivityUrl does
     * nothing while it is null, so pages can only be scheduled after parseActivityResponse has
     * run.
     */
    private Handler activityHandler;
    /**
     * Pages still waiting to be opened, in response order; its capacity is at least the size of
     * the latest list.
     */
    private ArrayBlockingQueue<GameUActivityInfo> activityQueue;
    /**
     * Base page URLs of the latest list, used by isActivityUrl for prefix matching.
     */
    private HashSet<String> activityUrlSet;

    /**
     * Held weakly, so a finished Activity is not kept alive; update stops once it has been
     * collected.
     */
    private WeakReference<Context> contextRef;
    /**
     * The last game data passed to requestActivities; while it is null, URLs are opened without
     * zone, role or from_type parameters.
     */
    private GameUGameData gameUGameData;

    /**
     * 更新浮窗位置
     *
     * @param mParams
     */
    public void updateWindow(WindowManager.LayoutParams mParams) {
        // Takes only x and y from the params, and does nothing when no float view exists.
        if (floatView != null) {
            floatView.update(mParams.x, mParams.y, -1, -1);
        }
    }

    /**
     * 显示浮窗
     */
    public synchronized void showFloatView(final Context context, final GameUActivityFloatInfo floatIconConfig) {
        // The screen size is read before any early return, so it is refreshed even when no icon
        // ends up shown.
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // A showing view is hidden and dropped, so the block below builds a fresh
        // ActivityFloatView. A view that exists but is not showing is reused with the new config.
        if (floatView != null && floatView.isShowing()) {
            destroyFloatView();
        }
        // Both the icon URL and the page URL are required; without them nothing is shown, and any
        // showing view has already been removed above.
        if (floatIconConfig == null || TextUtils.isEmpty(floatIconConfig.iconUrl) || TextUtils.isEmpty(floatIconConfig.pageUrl)) {
            return;
        }
        // The cast needs context to be an Activity and sits outside the try, so a non-Activity
        // context throws here instead of being logged.
        if (!CommonUtils.isValidActivity((Activity) context)) {
            return;
        }
        try {
            if (floatView == null) {
                floatView = new ActivityFloatView(context, floatIconConfig);
            }
            floatView.setFloatIconConfig(floatIconConfig);
            LoggerU.d("FloatViewManager showFloatView：" + floatView);
            floatView.startFloatView((Activity) context);
        } catch (Exception e) {
            LoggerU.e("悬浮窗显示异常！");
            e.printStackTrace();
        }
    }

    /**
     * 销毁浮层
     */
    public synchronized void destroyFloatView() {
        LoggerU.d("FloatViewManager destroyFloatView：" + floatView);
        if (floatView != null) {
            try {
                // floatView is cleared only when hideView returns normally; if it throws, the
                // reference stays set.
                floatView.hideView();
                floatView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing for a null context. The game data and context are stored before the request is
     * sent, so a later call replaces them even if its request fails.
     */
    public void requestActivities(final Context context, final String json, final GameUGameData gameData) {
        if (context == null) {
            return;
        }
        this.gameUGameData = gameData;
        contextRef = new WeakReference<>(context);
        GameUActivitiesParams activitiesParams = new GameUActivitiesParams(context);
        // The round trip through JSON flattens the params object's fields into a String map; zone,
        // role and source_ext entries are then added on top.
        String params_json = gson.toJson(activitiesParams);
        final Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> reqMap = gson.fromJson(params_json, type);
        //扩张游戏区服角色信息
        if (gameData != null) {
            // Zone and role entries are added only when game data is given; the same values are
            // later appended to page URLs.
            reqMap.put("sid", gameData.getZoneId());
            reqMap.put("sname", gameData.getZoneName());
            reqMap.put("role_id", gameData.getRoleId());
            reqMap.put("role_name", gameData.getRoleName());
        }
        // The concatenation sends a null json as the string "null".
        reqMap.put("source_ext", "" + json);
        SDKNetworkApi sdkNetworkApi = new SDKNetworkApi(context, false);
        // Only a successful response reaches parseActivityResponse. Errors and network failures
        // are only logged and leave the existing queue and float view as they are.
        sdkNetworkApi.postRequest("https://hdapi.example/?c=c_entrance&a=ys_icon&f=clientsdk&system=android", reqMap, new SDKNetworkCallback() {
            @Override
            public void onSuccess(int code, String message, String data) {
                LoggerU.i("activity request success: " + message);
                parseActivityResponse(context, data);
            }

            @Override
            public void onError(int code, String msg, String data) {
                LoggerU.e("activity request onError: code:" + code + ",msg:" + msg);
            }

            @Override
            public void onNetError(String msg) {
                LoggerU.e("activity request onNetError: msg:" + msg);
            }
        });
    }

    private void parseActivityResponse(final Context context, String data) {
        LoggerU.i("parseActivityResponse:" + data);
        // Gson returns null for null or empty data, which ends parsing here.
        GameUActivitiesResponse response = gson.fromJson(data, GameUActivitiesResponse.class);
        if (response == null) {
            return;
        }
        //解析排队活动列表
        if (response.getActiveListConfig() != null && response.getActiveListConfig().size() > 0) {
            if (activityHandler == null) {
                activityHandler = new Handler(Looper.getMainLooper());
            }
            final int activitiesCount = response.getActiveListConfig().size();
            LoggerU.i("getActiveListConfig size():" + activitiesCount);
            // remainingCapacity() + size() is the queue's total capacity, and the queue is rebuilt
            // only when that is smaller than the new list. For example, a capacity of 5 is reused
            // for 3 entries but replaced by a new queue of 7 for 7 entries.
            if (activityQueue == null || activityQueue.remainingCapacity() + activityQueue.size() < activitiesCount) {
                activityQueue = new ArrayBlockingQueue<>(activitiesCount);
            }
            if (activityUrlSet == null) {
                activityUrlSet = new HashSet<>();
            }
            // Both are cleared, so a new response replaces the previous list instead of extending
            // it.
            activityQueue.clear();
            activityUrlSet.clear();
            //优先取第一个活动页延时后展示
            for (int i = 0; i < activitiesCount; i++) {
                try {
                    // put cannot block here, because the queue was just emptied and has at least
                    // activitiesCount free slots.
                    activityQueue.put(response.getActiveListConfig().get(i));
                    activityUrlSet.add(response.getActiveListConfig().get(i).page_url);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            LoggerU.i("activityQueue size():" + activityQueue.size());
            // Only the first page is opened now, after its own delay; the rest wait for update
            // calls.
            openActivityUrl(context, activityQueue.poll());
        }
        //解析浮窗活动
        if (response.getFloatIconConfig() != null) {
            //处理悬浮窗活动链接添加区服游戏信息
            response.getFloatIconConfig().pageUrl = warpUrlWithZoneAndRoleInfo(response.getFloatIconConfig().pageUrl, TYPE_ACTIVITY_FLOAT);
            // pageUrl was rewritten just above with zone, role and from_type=1, which later lets
            // isActivityUrl exclude pages opened from the float icon.
            showFloatView(context, response.getFloatIconConfig());
        } else {
            // A response without a float config removes any float view left from a previous
            // response.
            destroyFloatView();
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        LoggerU.i("收到关闭通知，msg：" + arg + ",activityQueueSize:" + (activityQueue == null ? 0 : activityQueue.size()));
        //关闭活动后展示下一个活动页
        if (activityQueue != null && !activityQueue.isEmpty()) {
            // The next entry is polled before the context check, so it is used up even when the
            // context has been collected and nothing opens.
            GameUActivityInfo activityInfo = activityQueue.poll();
            if (contextRef == null || contextRef.get() == null) {
                return;
            }
            if (activityInfo == null) {
                return;
            }
            //立即打开下一个活动页
            activityInfo.delay_show_seconds = 0;
            // Its delay was set to 0 above, so the next page follows the closed one without
            // waiting.
            openActivityUrl(contextRef.get(), activityInfo);
        }
    }

    private void openActivityUrl(final Context context, final GameUActivityInfo activityInfo) {
        // Returns before any count is recorded when the handler is missing, which is the case
        // until parseActivityResponse has created it.
        if (activityInfo == null || context == null || activityHandler == null) {
            return;
        }
        final int times = activityInfo.daily_show_times;
        // Negative delays are clamped to 0, so postDelayed never gets a negative time.
        if (activityInfo.delay_show_seconds < 0) {
            activityInfo.delay_show_seconds = 0;
        }
        //检查活动页当日展示次数限制
        boolean isDailyMaxTimes = isDailyMaxTimes(context, times, activityInfo.activity_id);
        // When isDailyMaxTimes returns false it has already counted this show, so the count rises
        // at scheduling time, before the runnable runs.
        if (!isDailyMaxTimes) {
            //延期显示活动页
            activityHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LoggerU.i("收到关闭通知，打开链接，活动id：" + activityInfo.activity_id);
                    // Runs on the main thread after delay_show_seconds × 1000L milliseconds,
                    // computed in long arithmetic; for example, 3 seconds becomes 3000 ms.
                    realOpenActivityUrl(context, activityInfo.activity_id, activityInfo.page_url, TYPE_ACTIVITY_LIST);
                }
            }, activityInfo.delay_show_seconds * 1000L);
        } else {
            //超过当日展示次数限制，检查下一个活动页
            if (activityQueue != null && !activityQueue.isEmpty()) {
                // A page over its limit is skipped and the next one is tried recursively, so one
                // call can pass over several queued pages.
                openActivityUrl(context, activityQueue.poll());
            }
        }
    }

    public void realOpenActivityUrl(Context context, String activityId, String activityUrl, int fromType) {
        // Empty URLs are ignored, and no event is reported for them.
        if (TextUtils.isEmpty(activityUrl)) {
            return;
        }
        // Opens the URL with zone, role and fromType appended; list pages pass fromType 0.
        WebViewUtils.startWebView(context, warpUrlWithZoneAndRoleInfo(activityUrl, fromType), "活动", null);
        //上报点击跳转活动页事件
        if (TYPE_ACTIVITY_FLOAT == fromType) {
            // Only pages opened from the float icon report a click event.
            DataReportManager.getInstance().reportActivityFloatClickEvent(context, KEY_FLOAT_CLICK, activityId);
        }
    }

    /**
     * 检测活动页显示次数是否达到当日限定最大次数
     *
     * @param context
     * @param maxTimes   限定资源的最大显示次数
     * @param activityId 活动ID
     * @return true不显示资源，达到当日限定最大次数；false需要显示资源，未超次数由此方法累加一次记录
     */
    private boolean isDailyMaxTimes(Context context, int maxTimes, String activityId) {
        // A limit below 1 means the page is never shown.
        if (maxTimes < 1) {
            return true;
        }
        // The key combines activity, day, user name and server, so counts start over on a new day
        // or for another user or server.
        String timesKey = getDayKey(activityId);
        int times = DBUtil.getInteger(context, "db_usdk_game", timesKey);
        LoggerU.d("==> timesKey:" + timesKey + ",当前times:" + times + ",最大次数：" + maxTimes);
        if (times >= maxTimes) {
            LoggerU.w("活动页当日显示次数超限，不再显示：" + activityId);
            return true;
        }
        // Example with maxTimes 2: a stored 0 becomes 1 and returns false, 1 becomes 2 and returns
        // false, and then 2 returns true.
        times++;
        DBUtil.setInteger(context, "db_usdk_game", timesKey, times);
        return false;
    }

    public String getDayKey(String key) {
        // The date is formatted in the device's default time zone, so the day boundary follows the
        // device clock.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
        String time = df.format(new Date());
        // Key format: activityId_yyyyMMdd_uname_serverId.
        return key + "_" + time + "_" + GameUSDK.getInstance().getGameUser().getUname() + "_" + DataReportManager.getInstance().getServerId();
    }

    /**
     * 为链接追加区服、角色信息及打开来源
     *
     * @param url
     * @return
     */
    private String warpUrlWithZoneAndRoleInfo(String url, int type) {
        // Without game data the URL comes back unchanged, with no from_type either, so
        // isActivityUrl cannot see a float origin on such URLs.
        if (gameUGameData == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder urlBuilder = uri.buildUpon();
        // Parameters are appended after any existing query, so the original URL stays a prefix,
        // which isActivityUrl relies on.
        urlBuilder.appendQueryParameter("sid", gameUGameData.getZoneId());
        urlBuilder.appendQueryParameter("sname", gameUGameData.getZoneName());
        urlBuilder.appendQueryParameter("role_id", gameUGameData.getRoleId());
        urlBuilder.appendQueryParameter("role_name", gameUGameData.getRoleName());
        urlBuilder.appendQueryParameter("from_type", type + "");
        return urlBuilder.toString();
    }

    /**
     * 当前页是否是活动页
     *
     * @param loadedUrl
     * @return
     */
    public boolean isActivityUrl(String loadedUrl) {
        if (TextUtils.isEmpty(loadedUrl)) {
            return false;
        }
        //过滤浮窗打开的活动页
        if (loadedUrl.contains("from_type=1")) {
            LoggerU.i("从活动悬浮窗打开的活动页，返回false");
            return false;
        }
        if (activityUrlSet != null) {
            for (String _url : activityUrlSet) {
                // A prefix match, so a loaded URL with the appended zone and role query still
                // matches its base page_url.
                if (loadedUrl.startsWith(_url)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onDestroy() {
        if (activityHandler != null) {
            // Removes every pending delayed open, including ones already counted against the daily
            // limit.
            activityHandler.removeCallbacksAndMessages(null);
        }
        if (activityQueue != null) {
            activityQueue.clear();
            // activityUrlSet is created together with activityQueue in parseActivityResponse, so
            // it is non-null here.
            activityUrlSet.clear();
        }
        destroyFloatView();
        LoggerU.w("ActivitiesManager onDestroy(), delay task is cancel! ");
    }

}
