/*
 * A plain holder for one payment request that the game fills through setters. pay() passes it to
 * the login channel, and after a successful payment the same object goes to each IToufang channel.
 * Here only the amount can be read back.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * One payment the game asks for. The amount is in cents.
 */
public class GameChargeInfo {
    private String userId;            // 用户ID
    private String roleId;            // 角色ID
    private String roleName;          // 角色名称
    private String roleLevel;         // 角色等级
    private String roleVipLevel;      // 角色VIP等级
    private String serverId;          // 区服ID
    private String serverName;        // 区服名称
    private String cpOrderId;         // 订单号
    private String productId;         // 商品ID
    private String productName;       // 商品名称
    private String productDesc;       // 商品描述
    /**
     * The amount is a whole number of cents, so a 6.00 payment is 600.
     */
    private int amount;               // 支付金额（分）
    private int rate;                 // 兑换比率
    private String cpCallbackInfo;    // 透传参数
    private String cpNotifyUrl;       // 支付回调地址
    private String cpSign;            // 签名

    /**
     * The setters return nothing, so each field is set in its own statement.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleVipLevel(String roleVipLevel) {
        this.roleVipLevel = roleVipLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setCpCallbackInfo(String cpCallbackInfo) {
        this.cpCallbackInfo = cpCallbackInfo;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }
}
