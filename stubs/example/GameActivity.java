/*
 * Stand-in for the game's Unity Activity: it does the game's part of the SDK's contract
 * and no more. It sets every result slot, calls YqPlatform.init, forwards its lifecycle to the SDK and prints each
 * result that comes back.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.selvinex.sdk.YqPlatform;
import com.selvinex.sdk.base.ISDKCallback;
import com.selvinex.sdk.impl.ActivityCallbackMgr;
import com.selvinex.sdk.impl.MyResultListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameActivity extends Activity {

    /** Every result the SDK handed back, "slot code message", oldest first. */
    public final List<String> results = new CopyOnWriteArrayList<>();

    private ISDKCallback slot(final String name) {
        return (code, msg) -> {
            String result = name + " " + code + " " + msg;
            System.out.println("[game] " + result);
            results.add(result);
        };
    }

    private ActivityCallbackMgr sdk() {
        return YqPlatform.getInstance().sdk().getActivityCallbackMgr();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyResultListener listener = YqPlatform.getInstance().listener();
        listener.setLoginCallback(slot("login"));
        listener.setLogoutCallback(slot("logout"));
        listener.setPayResultCallback(slot("pay"));
        listener.setRealNameResultCallback(slot("realName"));
        listener.setQueryProductsCallback(slot("products"));
        listener.setSwitchAccountCallback(slot("switch"));
        listener.setDefaultCallback(slot("default"));
        YqPlatform.getInstance().init(this, slot("init"));
    }

    @Override
    protected void onStart() {
        super.onStart();
        sdk().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk().onConfigurationChanged(newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
