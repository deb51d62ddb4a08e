/*
 * Declares hooks matching the Android Activity callbacks of the same names, from creation through
 * destruction, plus activity result, permission result, window focus, configuration, back-press
 * and activity-start events. Implementers receive the plain framework arguments, such as the
 * Bundle, Intent and request codes.
 */
package com.selvinex.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityCallback {

    void onCreate(Bundle savedInstanceState);
    void onRestart();
    void onStart() ;
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onNewIntent(Intent intent);
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onWindowFocusChanged(boolean hasFocus);
    void onConfigurationChanged(Configuration newConfig);
    void startActivityForResult(Intent intent, int requestCode);
    void startActivity(Intent intent);
    void onRequestPermissionsResult(int requestCode, String[] permissions,int[] grantResults);
    void attachBaseContext(Context context);
    void onBackPressed();
}
