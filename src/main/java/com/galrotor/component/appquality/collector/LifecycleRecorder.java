/*
 * Tracks every Activity lifecycle callback in the process, together with whether the app is in the
 * foreground. The constructor registers a LifecycleCallbacks instance on the Application. Each
 * callback appends a timestamped line to records, and resume/stop keep inForeground and
 * resumedActivity current. CrashInfo can then read elapsed run time, foreground state and the
 * joined record text.
 */
package com.galrotor.component.appquality.collector;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.galrotor.base.common.util.FormatUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 记录Activity的生命周期。
 *
 */
public final class LifecycleRecorder {
    public boolean inForeground;
    public Activity resumedActivity;
    /**
     * Wall-clock time at construction, used as the base for getElapsedTime.
     */
    public final long startTime;
    /**
     * Grows by one entry per callback. Nothing in this class removes entries.
     */
    public final List<String> records;

    public LifecycleRecorder(Context context) {
        this.startTime = System.currentTimeMillis();
        this.records = new ArrayList<>();

        // Assumes the application context is an Application. Any other context type fails the cast
        // with ClassCastException.
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
    }

    /**
     * Each record has the form "<timestamp> <activity class name> <event>", for example "...
     * com.app.MainActivity onResume".
     */
    public static void recordEvent(LifecycleRecorder recorder, Activity activity, String desc) {
        String record = String.format("%s %s %s",
            FormatUtils.datetimeYMDHMS(new Date()), activity.getClass().getName(), desc
        );
        recorder.records.add(record);
    }

    /**
     * Measured with currentTimeMillis, so a change to the system clock shifts the result.
     */
    public long getElapsedTime() {
        long now = System.currentTimeMillis();
        return now - this.startTime;
    }

    public boolean isInForeground() {
        return this.inForeground;
    }

    /**
     * Joins the records with newlines and no trailing separator, e.g. ["a","b","c"] gives
     * "a\nb\nc". An empty list gives "".
     */
    public String getRecordsText() {
        int len = this.records.size();
        if (len == 0) {
            return "";
        }
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String record = this.records.get(i);
            buff.append(record);
            if (i < len - 1) {
                buff.append("\n");
            }
        }
        return buff.toString();
    }

    public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordEvent(LifecycleRecorder.this, activity, "onCreate:savedInstanceState=" + savedInstanceState);
        }
        @Override
        public void onActivityDestroyed(Activity activity) {
            recordEvent(LifecycleRecorder.this, activity, "onDestroy");
        }
        @Override
        public void onActivityPaused(Activity activity) {
            recordEvent(LifecycleRecorder.this, activity, "onPause");
        }
        @Override
        public void onActivityResumed(Activity activity) {
            // Every resume marks the app as foreground and remembers that activity, so that only
            // its later stop can clear the flag.
            LifecycleRecorder.this.inForeground = true;
            LifecycleRecorder.this.resumedActivity = activity;
            recordEvent(LifecycleRecorder.this, activity, "onResume");
        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            recordEvent(LifecycleRecorder.this, activity, "onSaveInstanceState");
        }
        @Override
        public void onActivityStarted(Activity activity) {
            recordEvent(LifecycleRecorder.this, activity, "onStart");
        }
        @Override
        public void onActivityStopped(Activity activity) {
            // 切换Activity时上一个在新的onResume之后才onStop，只有最后onResume的Activity停止才算退到后台
            if (activity == LifecycleRecorder.this.resumedActivity) {
                LifecycleRecorder.this.inForeground = false;
                LifecycleRecorder.this.resumedActivity = null;
            }
            // The state is updated before the stop is recorded, so the stop line is always
            // appended whether or not the app went to the background.
            recordEvent(LifecycleRecorder.this, activity, "onStop");
        }
    }
}
