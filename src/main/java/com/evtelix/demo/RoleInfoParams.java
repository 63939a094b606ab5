/*
 * Mutable holder for one role report: a dataType drawn from the TYPE_ constants plus server, role,
 * party and balance fields, with plain accessors and a toString that lists every field.
 */
package com.evtelix.demo;

/**
 * MainActivity.submitRoleInfo sends an SDK report only for TYPE_ENTER_GAME, TYPE_CREATE_ROLE and
 * TYPE_LEVEL_UP; TYPE_DEFAULT, TYPE_EXIT_GAME and any other value produce no report.
 */
public class RoleInfoParams {
    /** 默认 */
    public static final int TYPE_DEFAULT = 0;
    /** 进入游戏 */
    public static final int TYPE_ENTER_GAME = 1;
    /** 创建角色 */
    public static final int TYPE_CREATE_ROLE = 2;
    /** 角色升级 */
    public static final int TYPE_LEVEL_UP = 3;
    /** 退出游戏 */
    public static final int TYPE_EXIT_GAME = 4;

    /**
     * Not checked against the constants; any int is stored as given.
     */
    private int dataType;           // 上报类型
    private String serverId;        // 区服ID
    private String serverName;      // 区服名称
    private String roleId;          // 角色ID
    private String roleName;        // 角色名称
    /**
     * Turned into a string by concatenation before reaching the SDK, e.g. 12 becomes "12".
     */
    private int roleLevel;          // 角色等级
    private int roleVip;            // 角色VIP等级
    /**
     * Neither party field is read by MainActivity's getGameRoleInfo or getGameChargeInfo.
     */
    private String rolePartyId;     // 角色帮派ID
    private String rolePartyName;   // 角色帮派名称
    /**
     * Reported as a string through float concatenation, so 100 becomes "100.0".
     */
    private float roleBalance;      // 角色游戏币

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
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

    public int getRoleVip() {
        return roleVip;
    }

    public void setRoleVip(int roleVip) {
        this.roleVip = roleVip;
    }

    public String getRolePartyId() {
        return rolePartyId;
    }

    public void setRolePartyId(String rolePartyId) {
        this.rolePartyId = rolePartyId;
    }

    public String getRolePartyName() {
        return rolePartyName;
    }

    public void setRolePartyName(String rolePartyName) {
        this.rolePartyName = rolePartyName;
    }

    public float getRoleBalance() {
        return roleBalance;
    }

    public void setRoleBalance(float roleBalance) {
        this.roleBalance = roleBalance;
    }

    /**
     * String fields appear in single quotes and numbers without them; a null string prints as
     * 'null'.
     */
    @Override
    public String toString() {
        return "RoleInfoParams{" +
                "dataType=" + dataType +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", roleLevel=" + roleLevel +
                ", roleVip=" + roleVip +
                ", rolePartyId='" + rolePartyId + '\'' +
                ", rolePartyName='" + rolePartyName + '\'' +
                ", roleBalance=" + roleBalance +
                '}';
    }
}
