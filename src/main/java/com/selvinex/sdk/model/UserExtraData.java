package com.selvinex.sdk.model;

/**
 * 游戏提交的角色/事件数据(JSON字段名即成员名).
 */
public class UserExtraData {

    private int dataType; // 数据类型：3 创建角色, 4 进入游戏, 8 选择服务器, 9 事件, 10 升级, 11 游戏币消耗, 12 战力变化, 31 场景, 101 反外挂登录
    private String serverId; // 区服ID
    private String serverName; // 区服名称
    private String roleId; // 角色ID
    private String roleName; // 角色名称
    private String roleLevel; // 角色等级
    private String roleType; // 角色类型
    private String roleBronLevel; // 角色转生等级
    private String partyName; // 帮派名称
    private String vipLevel; // VIP等级
    private float balance; // 余额
    private String power; // 战力
    private String roleCTime; // 角色创建时间
    private String roleLevelMTime; // 角色升级时间
    private String powerChangeTime; // 战力变化时间
    private String totleCoin; // 游戏币总数
    private String consumeCoin; // 消耗游戏币数
    private String consumeTime; // 消耗时间
    private String productId; // 商品ID
    private String productName; // 商品名称
    private String productPrice; // 商品价格
    private String remainCoin; // 剩余游戏币
    private String ranking; // 排名
    private String extData; // 扩展数据(JSON)
    private String eventValue; // 场景值
    private String openId; // 账号ID
    private int accountType; // 账号类型
    private int eventParentId; // 事件父ID
    private int eventId; // 事件ID
    private String eventName; // 事件名称
    private String deviceOS; // 设备系统

    public int getDataType() {
        return dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getRoleBronLevel() {
        return roleBronLevel;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public float getBalance() {
        return balance;
    }

    public String getPower() {
        return power;
    }

    public String getRoleCTime() {
        return roleCTime;
    }

    public String getRoleLevelMTime() {
        return roleLevelMTime;
    }

    public String getPowerChangeTime() {
        return powerChangeTime;
    }

    public String getTotleCoin() {
        return totleCoin;
    }

    public String getConsumeCoin() {
        return consumeCoin;
    }

    public String getConsumeTime() {
        return consumeTime;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getRemainCoin() {
        return remainCoin;
    }

    public String getRanking() {
        return ranking;
    }

    public String getExtData() {
        return extData;
    }

    public String getEventValue() {
        return eventValue;
    }

    public String getOpenId() {
        return openId;
    }

    public int getAccountType() {
        return accountType;
    }

    public int getEventParentId() {
        return eventParentId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getDeviceOS() {
        return deviceOS;
    }
}
