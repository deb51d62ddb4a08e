/*
 * Opens a URL in the SDK's own web view activity. If that activity cannot be resolved, it opens
 * the URL in an external viewer instead, with session and game identifiers appended as query
 * parameters.
 */
package com.game.usdk.weidget.webview;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.game.usdk.GameUSDK;
import com.game.usdk.model.UserInformation;
import com.game.usdk.xutils.tools.log.LoggerU;

public class WebViewUtils {

    public static void startWebView(Context activity, String url, String title, Bundle args) {
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoggerU.i("sdk open baseurl=" + url);
        // The extras from args are added after url and title, so an args bundle holding either key
        // replaces that value.
        Intent i = new Intent(activity, GameUSDKWebViewActivity.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        if (args != null) {
            i.putExtras(args);
        }
        // resolveActivity returns null when no declared activity matches the explicit intent,
        // which sends the call to the external-viewer path instead of startActivity failing.
        if (activity.getPackageManager().resolveActivity(i, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            activity.startActivity(i);
        } else {
            LoggerU.e("Unable to find explicit activity class {com.game.usdk.weidget.webview.GameUSDKWebViewActivity}; have you declared this activity in your AndroidManifest.xml?");
            try {
                // Only this path gets the query parameters; the in-app path passes the bare URL in
                // the "url" extra.
                String sdkUrl = WebViewUtils.wrapUrlParams(activity ,url);
                Uri webPage = Uri.parse(sdkUrl);
                Intent in = new Intent(Intent.ACTION_VIEW, webPage);
                GameUSDK.getInstance().getContext().startActivity(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String wrapUrlParams(Context context,String baseUrl) {
        // The context is used only for this null check; every appended value comes from the
        // GameUSDK and UserInformation singletons.
        if (context == null) {
            return baseUrl;
        }

        // appendQueryParameter encodes each value and keeps any query the base URL already has, so
        // a base ending in ?a=1 keeps a=1 and gains platform, clientid and the rest after it, in
        // the order below.
        Uri.Builder urlBuilder =  Uri.parse(baseUrl).buildUpon();
        String loginAccount = GameUSDK.getInstance().getGameUser().getUname();
        String token = GameUSDK.getInstance().getGameUser().getToken();
        String gameId = GameUSDK.getInstance().getSQGameId();
        urlBuilder.appendQueryParameter("platform" ,GameUSDK.getInstance().getPlatformId());
        urlBuilder.appendQueryParameter("clientid" ,GameUSDK.getInstance().getClientId());
        urlBuilder.appendQueryParameter("user_token", token);
        urlBuilder.appendQueryParameter("game_id", gameId);
        urlBuilder.appendQueryParameter("c_game_id",GameUSDK.getInstance().getGameChannel().c_game_id);
        urlBuilder.appendQueryParameter("fx_game_id",GameUSDK.getInstance().getAppId());
        urlBuilder.appendQueryParameter("fx_c_game_id",GameUSDK.getInstance().getGameChannel().fx_c_game_id);
        urlBuilder.appendQueryParameter("appstyle", "4");
        urlBuilder.appendQueryParameter("version_name", "3.17.11");
        urlBuilder.appendQueryParameter("package_version_name", UserInformation.getInstance().getData_package_version());
        urlBuilder.appendQueryParameter("login_account", loginAccount);
        return urlBuilder.toString();
    }
}
