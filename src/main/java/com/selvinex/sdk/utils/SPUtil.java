/*
 * Keeps simple values in one private SharedPreferences file that init opens once and caches for
 * all later calls. put and get choose the typed accessor from the runtime class name of the value
 * or default passed in, so its boxed type decides the stored type; writes use apply, so they reach
 * disk in the background.
 */
package com.selvinex.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写操作辅助类
 */

public class SPUtil {
    private static final String FILE_NAME = "yq_content_id";
    /**
     * Set by the first init call with a non-null context and reused afterwards, whatever context
     * later callers pass.
     */
    private static SharedPreferences sharedPreferences ;


    /**
     * With a null context before the first successful call this returns null, and the callers
     * below then throw NullPointerException on the result.
     */
    public static SharedPreferences init(Context context){
        if(sharedPreferences==null&&context!=null){
            sharedPreferences=context.getSharedPreferences(FILE_NAME,Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    /**
     * put 数据
     *
     * @param context
     * @param key     SP 的键名称
     * @param object  需要 put 进 SP 的数据，仅支持基本类型的 put
     */
    public static void put(Context context, String key, Object object) {
        //get 对象的Simple name，根据类名判断类型进行读写操作
        switch (object.getClass().getSimpleName()) {
            // A null object fails at getClass above; other types such as Double match no case and
            // are skipped without error.
            case "String":
                init(context).edit().putString(key, (String) object).apply();
                break;
            case "Integer":
                init(context).edit().putInt(key, (Integer) object).apply();
                break;
            case "Long":
                init(context).edit().putLong(key, (Long) object).apply();
                break;
            case "Float":
                init(context).edit().putFloat(key, (Float) object).apply();
                break;
            case "Boolean":
                init(context).edit().putBoolean(key, (Boolean) object).apply();
                break;
            default:
                break;
        }
    }

    /**
     * 获取SP中存储的数据
     *
     * @param context
     * @param key     SP 的键名称
     * @param object  key 对应 value 的默认值，当 value 没有的时候用作默认值返回
     * @return
     */
    public static Object get(Context context, String key, Object object) {
        //get 对象的Simple name，根据类名判断类型进行读写操作
        switch (object.getClass().getSimpleName()) {
            // Example: a default of 0 autoboxes to Integer, so getInt returns the stored int, or 0
            // when the key is absent.
            case "String":
                return init(context).getString(key, (String) object);
            case "Integer":
                return init(context).getInt(key, (Integer) object);
            case "Long":
                return init(context).getLong(key, (Long) object);
            case "Float":
                return init(context).getFloat(key, (Float) object);
            case "Boolean":
                return init(context).getBoolean(key, (Boolean) object);
            default:
                break;
        }
        return null;
    }

    /**
     * 清除 SP 数据
     *
     * @param context
     */
    public static void clear(Context context) {
        init(context).edit().clear().apply();
    }

    /**
     * 清除某个 value 数据
     *
     * @param context
     */
    public static void clearAll(Context context) {
        // Removes only the entry under this fixed literal key, leaving every other key in place.
        init(context).edit().remove("定义的键名").apply();
    }
}
