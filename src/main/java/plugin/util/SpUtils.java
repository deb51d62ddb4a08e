package plugin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

/**
 * 用于记录插件信息
 */
public class SpUtils {

    public static SharedPreferences getPrefs(Context base) {
        return base.getSharedPreferences("SQH5SDK.PLUGIN.MANAGER.DATA", Context.MODE_PRIVATE);
    }


    public static void put(Context context, String name, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(name, value);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            editor.apply();
        } else {
            editor.commit();
        }
    }


    public static String get(Context base, String key, String defValue) {
        SharedPreferences prefs = getPrefs(base);
        return prefs.getString(key, defValue);
    }

    public static void remove(Context base, String key) {
        SharedPreferences prefs = getPrefs(base);
        SharedPreferences.Editor editor = prefs.edit();
        if (prefs.contains(key)) {
            editor.remove(key);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                editor.apply();
            } else {
                editor.commit();
            }
        }
    }

}
