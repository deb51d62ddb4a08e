/*
 * Stand-in for android.support.multidex.MultiDex (Android support library, multidex): the platform loads every
 * dex of an app natively on API 21 and later, which is what the real install() also does there (nothing).
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
