/*
 * Carries one game event report: a dataType code from the GAMEDATA_TYPE constants, plus role,
 * zone, currency, product, ranking and extension fields set by the caller. wrapperRoleInfo copies
 * the role identity into a caller's map under the KEY_GAME_DATA names. toString dumps the set
 * private fields by reflection for logging. Two extension stores exist, a string extData and a
 * legacy map, and which one is written depends on the setExtData overload called.
 */
package com.game.usdk.model;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 缓存游戏信息bean
 */
public class GameUGameData {
    /**
     * 进入区服
     */
    public static final int GAMEDATA_TYPE_PRE_ENTER_GAME = 1000;

    /**
     * 创建角色
     */
    @Deprecated
    public static final int GAMEDATA_TYPE_PRE_CREATE_ROLE = 1001;

    /**
     * Has the same value as the deprecated GAMEDATA_TYPE_PRE_CREATE_ROLE, so a dataType of 1001
     * compares equal to both constants.
     */
    public static final int GAMEDATA_TYPE_SELECT_SERVER = 1001;

    public static final int GAMEDATA_TYPE_CREATE_ROLE = 1002;

    /**
     * 进入游戏
     */
    public static final int GAMEDATA_TYPE_ENTER_GAME = 1003;

    /**
     * 角色升级
     */
    public static final int GAMEDATA_TYPE_ROLE_UPDATE = 1004;

    /**
     * 退出游戏
     */
    public static final int GAMEDATA_TYPE_EXIT = 1005;
    /**
     * 元宝消耗
     */
    public static final int GAMEDATA_TYPE_INGOT_CONSUME = 1006;
    /**
     * 战斗力变化
     */
    public static final int GAMEDATA_TYPE_POWER_CHANGE = 1007;

    /**
     * 激活
     */
    public static final int GAMEDATA_TYPE_ACTIVE = 2000;
    /**
     * 自定义事件
     */
    public static final int GAMEDATA_TYPE_CUSTOM_EVENT = 3000;


    //////////////////////////////////////////////////////////////////////////////////////////////////

    private int dataType;                                                               // 数据类型

    /**
     * Strings with no initializer (role, zone, creation and level times, party, VIP level) stay
     * null until set; the other string fields start as empty strings.
     */
    private String roleId;                                                              // 角色id
    private String roleName;                                                            // 角色
    private int roleLevel;                                                              // 角色等级
    /**
     * Held as a long starting at 0; the deprecated int setter widens into it.
     */
    private long power = 0;                                                             // 角色战力
    private String zoneId;                                                              // 区服id
    private String zoneName;                                                            // 区服名

    private String roleCTime;                                                           // 角色创建时间（Unix时间戳，精确到秒）
    private String roleLevelMTime;                                                      // 角色等级变化时间（Unix时间戳，精确到秒）
    private String partyName;                                                           // 游戏公会名
    /**
     * Stored as a float, so large or fractional balances can lose precision.
     */
    private float balance;                                                              // 玩家游戏内货币余额
    private String roleType = "";                                                       // 玩家职业
    private String roleBronLevel = "";                                                  // 玩家转生角色转生次数
    private String vipLevel;                                                            // 角色VIP等级
    private String remainCoin = "";                                                     // 剩余货币
    private String consumeCoin = "";                                                    // 消耗货币

    private String totleCoin = "";                                                      // 货币总数
    private String consumeTime = "";                                                    // 消耗时间

    private String productId = "";                                                      // 产品ID
    private String productName = "";                                                    // 产品名
    private String productPrice = "";                                                   // 产品价格

    private String ranking = "";                                                        // 排行榜排名
    private String powerChangeTime = "";                                                // 战斗力变化时间（Unix时间戳，精确到秒）
    private String extData = "";                                                        // 扩展字段

    //以下字段只用于兼容处理，业务层不使用
    private String pdata = "";                                                          //产品信息字段
    /**
     * Legacy map written by setExtData(Map) and read by getExtDataOld; it starts as an empty
     * HashMap rather than null.
     */
    private Map extMapData = new HashMap();                                             //用作自定义字段

    public long getPower() {
        return power;
    }


    /**
     * Kept for int callers; the value widens to long, so no range is lost.
     */
    @Deprecated
    public void setPower(int power) {
        this.power = power;
    }

    public void setPower(long power) {
        this.power = power;
    }

    /**
     * Holds one of the GAMEDATA_TYPE codes, e.g. 1004 for a role level change; the setter does not
     * check the value against them.
     */
    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(String roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public void setRoleLevelMTime(String roleLevelMTime) {
        this.roleLevelMTime = roleLevelMTime;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    public void setRoleBronLevel(String roleBronLevel) {
        this.roleBronLevel = roleBronLevel;
    }

    public String getTotleCoin() {
        return totleCoin;
    }

    public void setTotleCoin(String totleCoin) {
        this.totleCoin = totleCoin;
    }

    public String getRemainCoin() {
        return remainCoin;
    }

    public void setRemainCoin(String remainCoin) {
        this.remainCoin = remainCoin;
    }

    public String getConsumeCoin() {
        return consumeCoin;
    }

    public void setConsumeCoin(String consumeCoin) {
        this.consumeCoin = consumeCoin;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public void setConsumeTime(String consumeTime) {
        this.consumeTime = consumeTime;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getPowerChangeTime() {
        return powerChangeTime;
    }

    public void setPowerChangeTime(String powerChangeTime) {
        this.powerChangeTime = powerChangeTime;
    }

    /**
     * Returns the map stored by setExtData(Map), not the string set by setExtData(String).
     */
    public Map getExtDataOld() {
        return extMapData;
    }

    public String getExtData() {
        return extData;
    }

    /**
     * The two setExtData overloads write different fields: this one replaces the legacy map
     * reference, so getExtData still returns the string. Passing null makes getExtDataOld return
     * null.
     */
    public void setExtData(Map extData) {
        extMapData = extData;
    }

    public void setExtData(String extData) {
        this.extData = extData;
    }

    public String getPdata() {
        return pdata;
    }

    public void setPdata(String pdata) {
        this.pdata = pdata;
    }

    /**
     * Writes roleId, roleName, RoleCreateTime and roleLevel into the given map and returns that
     * same map, overwriting existing entries with those keys. The level becomes text, e.g. 12
     * gives "12", and unset role strings are stored as null. A null argument yields a new empty
     * map with no role entries.
     */
    public HashMap<String, String> wrapperRoleInfo(HashMap<String, String> extra) {
        if (extra == null) {
            return new HashMap<String, String>();
        }
        extra.put(KEY_GAME_DATA_ROLE_ID, getRoleId());
        extra.put(KEY_GAME_DATA_ROLE_NAME, getRoleName());
        extra.put(KEY_GAME_DATA_ROLE_CREATE_TIME, getRoleCTime());
        extra.put(KEY_GAME_DATA_ROLE_LEVEL, getRoleLevel() + "");

        return extra;
    }

    /**
     * Key names used by wrapperRoleInfo; the zone keys are declared here too but are not written
     * by it.
     */
    public static final String KEY_GAME_DATA_ROLE_ID = "roleId";
    public static final String KEY_GAME_DATA_ROLE_NAME = "roleName";
    public static final String KEY_GAME_DATA_ZONE_ID = "zoneId";
    public static final String KEY_GAME_DATA_ZONE_NAME = "zoneName";
    public static final String KEY_GAME_DATA_ROLE_LEVEL = "roleLevel";
    public static final String KEY_GAME_DATA_ROLE_CREATE_TIME = "RoleCreateTime";

    /**
     * Lists instance fields by reflection as "name : value" lines under a heading. The modifier
     * check keeps only fields whose modifiers are exactly private, so the public static constants
     * are skipped. f.get boxes primitives, so dataType, roleLevel, power and balance print
     * whenever reached. Null strings are left out, empty ones print with nothing after the colon,
     * and the legacy map prints as its toString, e.g. {}. On a reflection error the trace is
     * printed and the text appended so far is used; the failure message appears only if nothing
     * was appended.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        try {
            Field[] fs = getClass().getDeclaredFields();
            for (Field f : fs) {
                //只取仅为private的实例字段
                if (f.getModifiers() != Modifier.PRIVATE) {
                    continue;
                }
                f.setAccessible(true);
                if (f.get(this) != null) {
                    builder.append(f.getName()).append(" : ").append(f.get(this).toString()).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(builder.toString())) {
            return "上报数据：\n\n" + builder.toString();
        } else {
            return "获取上报数据失败！";
        }
    }


}
