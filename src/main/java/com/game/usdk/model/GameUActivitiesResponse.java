/*
 * Gson target for the activity center response: activity_list, float_icon and server_icon map onto
 * the three fields through SerializedName, and the accessors expose them.
 */
package com.game.usdk.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * name: 活动中心数据响应参数数据模型
 */

public class GameUActivitiesResponse {
    //计划大厅中的内容
    @SerializedName("activity_list")
    private ArrayList<GameUActivityInfo> activeListConfig;


    //浮标的内容
    @SerializedName("float_icon")
    private GameUActivityFloatInfo floatIconConfig;


    //服务器账号管理中的内容
    @SerializedName("server_icon")
    private GameUActivityCPInfo serverIconConfig;


    /**
     * Any of the three parts missing from the JSON stays null, so each getter's result needs a
     * null check before use.
     */
    public ArrayList<GameUActivityInfo> getActiveListConfig() {
        return activeListConfig;
    }

    public void setActiveListConfig(ArrayList<GameUActivityInfo> activeListConfig) {
        this.activeListConfig = activeListConfig;
    }

    public GameUActivityFloatInfo getFloatIconConfig() {
        return floatIconConfig;
    }

    public void setFloatIconConfig(GameUActivityFloatInfo floatIconConfig) {
        this.floatIconConfig = floatIconConfig;
    }

    public GameUActivityCPInfo getServerIconConfig() {
        return serverIconConfig;
    }

    public void setServerIconConfig(GameUActivityCPInfo serverIconConfig) {
        this.serverIconConfig = serverIconConfig;
    }
}
