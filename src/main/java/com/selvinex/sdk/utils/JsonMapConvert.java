package com.selvinex.sdk.utils;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 与 Map 的转换.
 */
public class JsonMapConvert {

    /**
     * JSONObject 转为 HashMap，每个值转为字符串
     */
    public static HashMap<String, String> jsonToMap(JSONObject json) throws JSONException {
        HashMap<String, String> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, String.valueOf(json.get(key)));
        }
        return map;
    }
}
