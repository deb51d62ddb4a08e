package com.selvinex.sdk.model;

/**
 * 游戏传入的支付参数(JSON字段名即成员名).
 */
public class PayExtraData {
    public int purchaseType;       // 2: 订阅
    public String cpOrderId;       // CP订单号
    public String productId;       // 商品ID
    public String productName;     // 商品名称
    public float realPayMoney;     // 实际支付金额(元)
    public int radio;              // 兑换比例
    public int gameCoin = -1;      // 游戏币数量，小于0时按比例计算
    public String serverId;        // 区服ID
    public String serverName;      // 区服名称
    public String roleId;          // 角色ID
    public String roleName;        // 角色名称
    public String roleLevel;       // 角色等级
    public String roleType;        // 角色类型
    public String roleBronLevel;   // 角色转生等级
    public String roleLevelMTime;  // 角色升级时间
    public String partyName;       // 帮派名称
    public String orderTime;       // 下单时间
    public String sign;            // 签名
    public String ext;             // 透传参数
}
