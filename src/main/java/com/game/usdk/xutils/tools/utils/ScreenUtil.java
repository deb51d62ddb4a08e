package com.game.usdk.xutils.tools.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕像素宽高。
 */
public class ScreenUtil {

    private final DisplayMetrics dm;

    private ScreenUtil(Context context) {
        dm = context.getResources().getDisplayMetrics();
    }

    public static ScreenUtil getInStance(Context context) {
        return new ScreenUtil(context);
    }

    public int getPxWidth() {
        return dm.widthPixels;
    }

    public int getPxHeight() {
        return dm.heightPixels;
    }
}
