/*
 * Holds the channel and media attribution strings, all defaulting to empty, and merges the current
 * channel's values into a request map.
 */
package com.game.usdk.model;

import com.game.usdk.interfaces.IData;
import com.game.usdk.manager.DataReportManager;
import com.game.usdk.xutils.tools.log.LoggerU;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 渠道信息模型
 */
public class GameUChannel implements IData {
    public static final String PT_TYPE_DEFAULT = "2";
    public static final String PT_TYPE_SQW = "1";

    public String third_platform = ""; // 第三方渠道标识
    public String pt_code = ""; // 渠道标识,请在SDKInit中配置
    public String browser = "";
    public String plat_form = "";
    public String referer_type = "";
    public String referer = ""; // 媒体标识,在SDKInit中配置
    public String referer_param = ""; // 媒体参数,在SDKInit中配置
    public String ad_param = ""; // 广告参数,在SDKInit中配置
    public String ad_type = ""; // 广告类型,在SDKInit中配置
    public String bid = ""; //推广关联批次,获取
    public String lid = ""; //推广关联链接,获取
    public String pt_type = ""; // 账号体系,初始化
    public String c_game_id = ""; //体系渠道号
    public String fx_c_game_id = ""; //分销渠道号

    private static Gson gson;

    /**
     * Serializes the current channel from DataReportManager to JSON and reads it back as a string
     * map, so each non-null field becomes an entry keyed by its field name. putAll overwrites any
     * keys with the same name already in resMap. A null resMap is returned as null after the
     * conversion is done. The Gson instance is created on first use and then reused.
     */
    public static HashMap wrapperChannelData(HashMap resMap) {
        if (gson == null) {
            gson = new Gson();
        }
        String referer_json = gson.toJson(DataReportManager.getInstance().getGameChannel());
        LoggerU.i("wrap channel info, referer_json :" + referer_json);
        Type type = new TypeToken<HashMap<String, String>>() {
        }.getType();
        HashMap<String, String> referer_map = gson.fromJson(referer_json, type);
        if (resMap != null) {
            resMap.putAll(referer_map);
        }
        return resMap;
    }
}
