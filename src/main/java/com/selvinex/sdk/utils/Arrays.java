package com.selvinex.sdk.utils;

/**
 * 数组工具.
 */
public class Arrays {

    /**
     * 数组中是否包含指定的值
     */
    public static boolean contain(String[] array, String value) {
        if (array == null) {
            return false;
        }
        for (String item : array) {
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
