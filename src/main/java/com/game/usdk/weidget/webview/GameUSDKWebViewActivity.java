/*
 * Hosts a web page in a full-screen DWebView, taking the URL, title and an optional orientation
 * from the launching intent. onCreate sets the orientation, builds the web view, reads and wraps
 * the URL, registers ActivitiesManager as an observer, installs a JsApi bridge and a
 * WebViewClient, then loads the page. The client routes navigations through processUrlLoading,
 * which hands non-web schemes to other apps and honours the sq_new, sq_out, backclose and
 * pagestyle markers. Web URLs are reloaded through realLoad so payment pages carry a Referer
 * header. Leaving for another app sets isGoOutPay, which closes the page on return, and onDestroy
 * tells observers when an activity page closed.
 */
package com.game.usdk.weidget.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.game.usdk.manager.ActivitiesManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.game.usdk.xutils.tools.utils.CommonUtils;
import com.galrotor.base.common.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public class GameUSDKWebViewActivity extends Activity implements IWebUrl {

    public final static String TAG = "GameUSDKWebViewActivity";

    /**
     * Referer value sent with payment page loads. It is public and static, so it applies to every
     * instance and can be replaced at runtime.
     */
    public static String configReferer = "http://game.vendor.example";

    private String url = "";
    private String title = "";

    /**
     * Set when a link is handed to another app or carries backclose=1; onResume then closes the
     * activity.
     */
    private boolean isGoOutPay = false;
    /**
     * Fixed once from the intent URL in parseParams and applied to every later load in this
     * activity, not checked per link.
     */
    private boolean isPayUrl = false;//是否是需要绑定Referer的网页

    /**
     * When true, back asks for confirmation before closing.
     */
    private boolean isExitConform = false;

    /**
     * When true, back walks the web history before closing.
     */
    private boolean isSupportWebViewBack = false;

    private DWebView webView;

    private int pagestyle ;

    private ActivityObservable activityObservable = new ActivityObservable();

    /**
     * setChanged is overridden here so this activity can call it; Observable's version is
     * protected in java.util, and notifyObservers does nothing until it has been called.
     */
    public static class ActivityObservable extends Observable{

        @Override
        protected synchronized void setChanged() {
            super.setChanged();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ResourceUtils.createDefaultFontSizeConfigurationContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The orientation is requested first, before any content view exists.
        initScreenOrigin();

        initView();
        parseParams();
        initWebViewClientConfig();
        loadWebUrl();
    }

    private void initScreenOrigin(){
        // pagestyle 1 forces portrait and 0 forces landscape. A missing extra (-1) or any other
        // value leaves the orientation as declared.
        pagestyle = getIntent().getIntExtra("pagestyle",-1);
        if (pagestyle ==1&&getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            //设置竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else if (pagestyle == 0&&getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            //设置横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void initView() {
        webView = new DWebView(this, null);
        setContentView(webView);
    }

    private void parseParams() {
        url = getIntent().getStringExtra("url");

        title = getIntent().getStringExtra("title");

        // Checked on the raw intent URL, before wrapUrlParams may add parameters.
        isPayUrl = isPayUrl(url);

        url = WebViewUtils.wrapUrlParams(this, url);

        LoggerU.d("parseParams(),url:" + url + ",title:" + title);

        if (activityObservable != null) {
            // ActivitiesManager is notified from onDestroy and removed there.
            activityObservable.addObserver(ActivitiesManager.INSTANCE);
        }
    }

    private void loadWebUrl() {
        if (webView != null) {
            // With a missing or empty URL, nothing is loaded.
            if(!TextUtils.isEmpty(url)){
                webView.setBackgroundColor(Color.TRANSPARENT);
                Log.i("GameUSDK", "startWebView url=" + url);
                webView.loadUrl(url);
            }
        }
    }

    private void initWebViewClientConfig() {
        if (webView == null) {
            return;
        }

        JsApi jsApi = new JsApi(this,webView);
        webView.setJavascriptInterface(jsApi);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                LoggerU.e("[webview] onReceivedSslError");
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                handleWebError(errorCode,description,failingUrl);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // The version check guards getErrorCode and getDescription, which exist only from
                // M on.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    handleWebError(error.getErrorCode(),error.getDescription().toString(),request.getUrl().toString());
                }
            }

            public void handleWebError(int errorCode, String description, String failingUrl){
                LoggerU.e("[webview] onReceivedError, errorCode: " + errorCode + ",description: " + description + ",url: " + failingUrl);
                // From M on, errors are only logged; on older versions any reported error finishes
                // the activity.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
                    return;
                }
                finish();
            }

            public boolean shouldOverrideUrlLoading(WebView wv, String url) {
                LoggerU.i("shouldOverrideUrlLoading url=" + url);
                return processUrlLoading(wv,url);
            }

            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LoggerU.i("shouldOverrideUrlLoading2 be call!");
                // Below Lollipop this returns true without loading anything, so the navigation is
                // blocked.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url_req = request.getUrl().toString();
                    LoggerU.i("shouldOverrideUrlLoading2 url=" + url_req);
                    return processUrlLoading(view,url_req);
                }
                return true;
            }

            private boolean processUrlLoading(WebView wv,String url){

                // For an empty URL, false lets the WebView handle the navigation itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                String url_new = url;
                try {
                    // Non-web schemes go to other apps through a VIEW intent, and the WebView
                    // never loads them; true is returned whether or not an app was found.
                    if (!url_new.startsWith("http:") && !url_new.startsWith("https:")) {
                        // If no app handles the WeChat intent, a toast is shown and the page
                        // closes.
                        if (url_new.startsWith("weixin:")) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url_new));
                                startActivity(intent);
                                isGoOutPay = true;
                            } catch (Exception e) {
                                CommonUtils.showToast(GameUSDKWebViewActivity.this, "请先安装微信。");
                                isGoOutPay = false;
                                finish();
                            }
                        } else if (url_new.startsWith("alipays:") || url_new.startsWith("alipay:")) {
                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url_new));
                                startActivity(intent);
                                isGoOutPay = true;
                            } catch (Exception e) {
                                // An Alipay launch failure is only logged, and the page stays
                                // open.
                                e.printStackTrace();
                            }
                        } else {

                            try {
                                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url_new));
                                // Other schemes launch in a new task; if that fails, a toast names
                                // the scheme and the page closes.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                isGoOutPay = true;
                            } catch (Exception e) {
                                CommonUtils.showToast(GameUSDKWebViewActivity.this, "请安装相关应用 [" + Uri.parse(url_new).getScheme() + "]。");
                                LoggerU.e("url不能处理，" + url_new);
                                finish();
                            }
                        }
                        return true;
                    }

                    // sq_new=1 loads the link in this WebView. backclose=1 marks the page to close
                    // on the next resume, and pagestyle sets the orientation.
                    if (url_new.contains("sq_new=1")) { //是否在当前webview中打开
                        LoggerU.i("[webview] has sq_new=1 , out open,url:" + url_new);

                        isGoOutPay = url_new.contains("backclose=1");

                        Bundle pageStyle = new Bundle();
                        if (url_new.contains("pagestyle=1")) {
                            pageStyle.putInt("pagestyle", 1);
                            LoggerU.i("检测到url包含竖屏：" + url_new);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        } else if (url_new.contains("pagestyle=0")) {
                            pageStyle.putInt("pagestyle", 0);
                            LoggerU.i("检测到url包含横屏：" + url_new);
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        }

                        // Markers are removed as plain text, so separators stay:
                        // a?sq_new=1&pagestyle=0&b=2 becomes a?&&b=2.
                        url_new = url_new.replace("sq_new=1", "");
                        url_new = url_new.replaceAll("pagestyle=[01]", "");
                        url_new = url_new.replace("backclose=1", "");

                        realLoad(wv, url_new);
                        return true;

                    } else if (url_new.contains("sq_out=1")) { //是否在外部打开
                        LoggerU.i("[webview] has sq_out=1 , out open,url:" + url_new);

                        isGoOutPay = url_new.contains("backclose=1");

                        url_new = url_new.replace("sq_out=1", "");
                        url_new = url_new.replace("backclose=1", "");

                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url_new));
                        startActivity(intent);
                        return true;

                    } else if (url_new.contains("pagestyle=1")) {
                        LoggerU.i("检测到url包含竖屏：" + url_new);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else if (url_new.contains("pagestyle=0")) {
                        LoggerU.i("检测到url包含横屏：" + url_new);
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }

                    // A plain web link clears any earlier backclose request.
                    isGoOutPay = false;

                    // Returning true cancels the WebView's own navigation, and realLoad repeats
                    // it, which is what lets the Referer header be added.
                    realLoad(wv, url_new);

                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                    CommonUtils.showToast(GameUSDKWebViewActivity.this, "请检查相关应用是否已经安装。");
                    LoggerU.e("url不能处理，" + url_new);
                    finish();
                    return false;
                }
            }

        });
    }

    /**
     * Matches only the release strings 4.4.3 and 4.4.4 exactly.
     */
    private boolean isKitkat() {
        boolean is4_4_3 = "4.4.3".equals(Build.VERSION.RELEASE);
        boolean is4_4_4 = "4.4.4".equals(Build.VERSION.RELEASE);
        return (is4_4_3 || is4_4_4);
    }

    private void realLoad(WebView wv, String url) {

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (isPayUrl) {
            LoggerU.i("isForPay , referer:" + configReferer);
            Map<String, String> extraHeaders = new HashMap<>();
            // On those two releases the header name carries a trailing space; elsewhere it is
            // plain Referer.
            String referrerKey = isKitkat() ? "Referer " : "Referer";
            extraHeaders.put(referrerKey, configReferer);
            wv.loadUrl(url, extraHeaders);
            return;
        }
        wv.loadUrl(url);
    }

    private boolean isPayUrl(String url) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Prefix match, so query strings and fragments after the page path still count as a
        // payment page.
        return url.startsWith("https://h5.vendor.example/sdk_pay.html");
    }

    @Override
    public void onBackPressed() {
        if (isSupportWebViewBack) {
            if (webView != null) {
                if (webView.canGoBack()) {
                    webView.goBack();
                    return;
                }
            }
        }

        // The negative button labelled 退出 closes the page; the positive 取消 only dismisses the
        // dialog.
        if (isExitConform) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("提示")
                    .setMessage("确认退出吗？")
                    .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            close();
                        }
                    }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
            alertDialog.show();
        } else {
            close();
        }

    }

    //自定义退出
    public void close() {

        // From Lollipop on, the WebView is destroyed before finish. onDestroy calls destroyWebView
        // again, and the null check makes that second call do nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            destroyWebView();
        }

        finish();
    }

    public void destroyWebView() {

        if (webView == null) {
            return;
        }

        // History is cleared and loading stopped before destroy. The field is then nulled, so
        // later calls and onActivityResult skip it.
        webView.clearHistory();

        webView.stopLoading();

        webView.destroy();
        webView = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning from an app launched for a link, or from a backclose page, closes this
        // activity.
        if (isGoOutPay) {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (webView != null) {
            // Every result this activity receives is forwarded to the DWebView while it still
            // exists.
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed before observers are notified.
        destroyWebView();

        try {
            // Uses the URL as wrapped in parseParams.
            boolean isAcUrl = ActivitiesManager.INSTANCE.isActivityUrl(url);
            LoggerU.i("WebView关闭，isActivityUrl：" + isAcUrl);
            if (isAcUrl) {
                // ActivitiesManager is notified, with TYPE_ACTIVITY_LIST as the argument, only
                // when an activity page closes.
                activityObservable.setChanged();
                activityObservable.notifyObservers("TYPE_ACTIVITY_LIST");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Observers are removed even if the check throws, so the observable no longer
            // references ActivitiesManager afterwards.
            activityObservable.deleteObservers();
        }
    }

}
