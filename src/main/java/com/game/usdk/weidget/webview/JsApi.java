/*
 * Bridges a web page in a DWebView to native SDK actions. sdkCall takes a method name and JSON
 * params, checks the name against the supportMethods whitelist, then routes to one handler per
 * action: closing the host activity, toasts, clipboard copy, cache clearing, reload, log settings,
 * image saving, step counts and feature queries. The handlers share the activity and web view
 * passed to the constructor. Only sdkSaveImage, sdkConfig and sdkFeatureSupported hand a string
 * back through sdkCall. The step count arrives later, when the page's sdkGetStepsCallback handler
 * is called.
 */
package com.game.usdk.weidget.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.game.usdk.GameUSDK;
import com.game.usdk.plugin.share.ShareCore;
import com.game.usdk.xutils.ImageDownLoader;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.game.usdk.xutils.tools.utils.ImageDownLoaderFinishUtils;
import com.galrotor.base.permissions.OnPermissionRequestListener;
import com.galrotor.base.permissions.PermissionResult;
import com.galrotor.component.sqpermissions.SQPermissions;
import com.galrotor.component.steps.OnStepsCallback;
import com.galrotor.component.steps.StepsInfo;
import com.galrotor.component.steps.StepsManager;

import org.json.JSONException;
import org.json.JSONObject;

public class JsApi {

    /**
     * Whitelist that supportMethod checks before any dispatch; a name missing here is rejected by
     * sdkCall even if a handler with that name exists.
     */
    public String[] supportMethods = {"sdkCloseBox", "sdkToast", "sdkCopy", "sdkOpenApp", "sdkClearWeb", "sdkReload", "sdkLogSetting", "sdkSaveImage", "sdkConfig","sdkGetSteps","sdkFeatureSupported","sdkPerformFeature"};
    public final static String TAG = "JsApi";


    private static final String METHOD_SDKCLOSEBOX = "sdkCloseBox";
    private static final String METHOD_SDKTOAST ="sdkToast";
    private static final String METHOD_SDKCOPY ="sdkCopy";
    private static final String METHOD_SDKOPENAPP ="sdkOpenApp";
    private static final String METHOD_SDKCLEARWEB ="sdkClearWeb";
    private static final String METHOD_SDKRELOAD ="sdkReload";
    private static final String METHOD_SDKLOGSETTING ="sdkLogSetting";
    private static final String METHOD_SDKSAVEIMAGE ="sdkSaveImage";
    private static final String METHOD_SDKCONFIG="sdkConfig";
    private static final String METHOD_SDKGETSTEPS="sdkGetSteps";
    private static final String METHOD_SDKFEATURESUPPORTED="sdkFeatureSupported";
    private static final String METHOD_SDKPERFORMFEATURE="sdkPerformFeature";




    /**
     * Set once in the constructor and shared by the handlers below.
     */
    private Activity mActivity;
    private DWebView mWebView;

    public JsApi(Activity activity, DWebView webView) {
        this.mActivity = activity;
        this.mWebView = webView;
    }

    /**
     * Returns "" for an unlisted name and for every handler that has no result. For example,
     * sdkCall("sdkFeatureSupported", {"type":1}) returns "true" or "false", while
     * sdkCall("sdkToast", {"msg":"hi"}) returns "" after queuing the toast.
     */
    public String sdkCall(String methodname, final JSONObject params) {
        String ret = "";
        // Rejecting here means the chain below only ever sees names that passed the whitelist.
        if (!supportMethod(methodname)) {
            return ret;
        }
        if (methodname.equalsIgnoreCase(METHOD_SDKCLOSEBOX)) {
            sdkCloseBox(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKTOAST)) {
            sdkToast(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKCOPY)) {
            sdkCopy(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKOPENAPP)) {
            sdkOpenApp(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKCLEARWEB)) {
            sdkClearWeb(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKRELOAD)) {
            sdkReload(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKLOGSETTING)) {
            sdkLogSetting(params);
        } else if (methodname.equalsIgnoreCase(METHOD_SDKSAVEIMAGE)) {
            return sdkSaveImage(params);
        } else if(methodname.equalsIgnoreCase(METHOD_SDKCONFIG)) {
            return sdkConfig(params);
        }else if(methodname.equalsIgnoreCase(METHOD_SDKGETSTEPS)) {
            sdkGetSteps(params);
        } else if(methodname.equalsIgnoreCase(METHOD_SDKFEATURESUPPORTED)){
            return sdkFeatureSupported(params);
        }else if(methodname.equalsIgnoreCase(METHOD_SDKPERFORMFEATURE)){
            sdkPerformFeature(params);
        }
        return ret;
    }

    private String sdkConfig(JSONObject params) {
        return "";
    }

    /**
     * Linear scan using case-sensitive equals, so only names spelled exactly as listed pass; a
     * null name matches no entry and yields false.
     */
    private boolean supportMethod(String methodname) {
        boolean isSuportMethod = false;
        for (String _methodname : this.supportMethods) {
            if (_methodname.equals(methodname)) {
                isSuportMethod = true;
            }
        }
        return isSuportMethod;
    }

    @JavascriptInterface
    public void sdkCloseBox(JSONObject args) {

        LoggerU.i("----js call native function:sdkCloseBox");
        // Finishing the activity closes the page's host; with no activity the call does nothing.
        if (null != mActivity) {
            mActivity.finish();
        }
    }

    @JavascriptInterface
    public void sdkToast(JSONObject args) {

        LoggerU.i("----js call native function:sdkToast");

        try {
            // optString gives an empty string when "msg" is absent, and the isEmpty check then
            // skips the toast; a null args throws here and the catch swallows it.
            final String toastInfo = args.optString("msg");

            if (!TextUtils.isEmpty(toastInfo)) {
                // Posted to the UI thread because this handler may be invoked off it, and toasts
                // must be shown from the UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        CommonUtils.showToast(mActivity, "" + toastInfo);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void sdkCopy(final JSONObject args) {

        LoggerU.i("----js call native function:sdkCopy");

        try {
            final String copyInfo = args.optString("msg");
            // The text is trimmed before copying, so a msg of "  abc  " lands on the clipboard as
            // "abc"; the confirmation toast appears only if the clipboard service was obtained.
            if (mActivity != null && !TextUtils.isEmpty(copyInfo)) {
                ClipboardManager cmb = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cmb != null) {
                    cmb.setText(copyInfo.trim());
                    mActivity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            CommonUtils.showToast(mActivity, "已复制到剪贴板。");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkOpenApp(JSONObject args) {
        if (args == null) {
            return;
        }
        try {
            LoggerU.i("----js call native function:sdkOpenApp:" + args.toString());
            String appPackageName = args.optString("app");
            LoggerU.i("sdkOpenApp :" + appPackageName);
            // The package name comes from the "app" key and is empty when that key is absent; the
            // launch uses the SDK's global context, not mActivity.
            CommonUtils.openApp(GameUSDK.getInstance().getContext(), appPackageName);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkClearWeb(JSONObject command) {
        if (command == null) {
            return;
        }
        try {
            LoggerU.i("----js call native function:sdkClearWeb:" + command.toString());
            if (mWebView != null) {
                LoggerU.i("start clear web cache!");
                mWebView.clearCache(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkReload(JSONObject command) {
        if (command == null) {
            return;
        }
        try {

            LoggerU.i("----js call native function:sdkReload:" + command.toString());
            if (mWebView != null) {
                LoggerU.i("start sdkReload web !");
                mWebView.stopLoading();
                mWebView.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void sdkLogSetting(JSONObject command) {
        if (command == null) {
            return;
        }
        LoggerU.i("----js call native function:sdkLogSetting:" + command.toString());
        try {
            // optInt yields 0 for a missing or non-numeric key, so a command without "open" turns
            // debug logging off; {"open":1,"level":3} turns it on at level 3.
            int openOption = command.optInt("open");
            int levelOption = command.optInt("level");

            LoggerU.i("sdkLogSetting =>  openOption:" + openOption + ",levelOption:" + levelOption);
            LoggerU.setDebug(openOption == 1);
            LoggerU.setDebugLevel(levelOption);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public String sdkSaveImage(JSONObject command) {

        // ret is never reassigned, so the caller always gets "". The download completes
        // asynchronously, and the listener passes the URL and true to ImageDownLoaderFinishUtils.
        // A null command throws inside the try and also returns "".
        String ret = "";
        try {
            LoggerU.i("----js call native function:sdkSaveImage:" + command.toString());

            String imgUrl = command.optString("url");
            ImageDownLoader.getInstance(GameUSDK.getInstance().getContext()).downloadImage(imgUrl, new ImageDownLoader.OnImageLoaderListener() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String url) {
                    ImageDownLoaderFinishUtils.finish(GameUSDK.getInstance().getContext(), url, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @JavascriptInterface
    public String sdkShare(JSONObject command) {

        String ret = "";
        if (command == null) {
            return "share json config is null! ";
        }

        try {
            LoggerU.i("----js call native function:sdkShare:" + command.toString());
            if (mActivity != null) {
                ShareCore.instance().shareFromJS(mActivity, command.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @JavascriptInterface
    public void sdkGetSteps(JSONObject command){
        if (command == null) {
            LoggerU.e("----js call native function:sdkGetSteps,ERROR! json is NULL!");
            return;
        }
        LoggerU.i("----js call native function:sdkGetSteps:" + command);

        // Stays true both when the key is missing and when reading it throws.
        boolean showToast = true;
        try{
            showToast = command.optBoolean("showToast", true);
        }catch (Exception e){
            e.printStackTrace();
        }

        if (mActivity!=null){
            // From Android 10 (API 29), step data needs the ACTIVITY_RECOGNITION runtime
            // permission; on older versions the steps are requested directly.
            if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
                if (SQPermissions.hasPermission(mActivity, Manifest.permission.ACTIVITY_RECOGNITION)){
                    obtainSteps(showToast);
                }else {
                    // A copy is needed because showToast is assigned twice above, and an anonymous
                    // class can capture only effectively final locals.
                    boolean finalShowToast = showToast;
                    SQPermissions.requestPhysicalActivityPermission(mActivity, 0, new OnPermissionRequestListener() {
                        @Override
                        public void onPermissionRequestResult(PermissionResult permissionResult) {
                            // Steps are requested whatever the permission result, so the page
                            // still gets its callback after a denial, with StepsManager reporting
                            // the permission state.
                            obtainSteps(finalShowToast);
                        }
                    });
                }
            }else {
                obtainSteps(showToast);
            }
        }
    }

    private void obtainSteps(final boolean showToast){
        StepsManager.getInstance().obtainSteps(mActivity, new OnStepsCallback() {
            @Override
            public void onSteps(StepsInfo stepsInfo) {

                // An unsupported device gets the "not supported" toast first; a supported device
                // without permission gets the settings hint; a supported device with permission
                // shows no toast.
                if (showToast){
                    if (!stepsInfo.isSupported){
                        CommonUtils.showToast(mActivity,"当前设备不支持。");
                    }else if (!stepsInfo.hasPermission){
                        CommonUtils.showToast(mActivity,"请前往手机-设置中开启运动与健康权限。");
                    }
                }
                try{
                    // The page gets a JSON string through its sdkGetStepsCallback handler, shaped
                    // like
                    // {"isSupported":true,"hasPermission":true,"steps":...,"startupTime":...}; a
                    // JSONException skips the callback entirely.
                    JSONObject data = new JSONObject();
                    data.put("isSupported",stepsInfo.isSupported);
                    data.put("hasPermission",stepsInfo.hasPermission);
                    data.put("steps",stepsInfo.steps);
                    data.put("startupTime",stepsInfo.startupTime);
                    mWebView.callHandler("sdkGetStepsCallback", new Object[]{data.toString()});
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

    @JavascriptInterface
    public String sdkFeatureSupported(JSONObject command){
        if (command == null) {
            LoggerU.e("----js call native function:sdkFeatureSupported,ERROR! json is NULL!");
            return "";
        }
        LoggerU.i("----js call native function:sdkFeatureSupported:" + command);
        try{
            // getInt throws when "type" is missing or not numeric, and that path falls through to
            // return ""; otherwise the boolean comes back as the text "true" or "false".
            int type = command.getInt("type");
            return GameUSDK.getInstance().isFeatureSupported(type)+"";
        }catch (JSONException e){
            e.printStackTrace();
        }
        return "";
    }

    @JavascriptInterface
    public void sdkPerformFeature(JSONObject command){
        if (command == null) {
            LoggerU.e("----js call native function:sdkPerformFeature,ERROR! json is NULL!");
            return;
        }
        LoggerU.i("----js call native function:sdkPerformFeature:" + command);
        try{
            // Same type rule as sdkFeatureSupported: a missing or non-numeric type is logged, and
            // no feature is performed.
            int type = command.getInt("type");
            GameUSDK.getInstance().performFeature(type);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

}
