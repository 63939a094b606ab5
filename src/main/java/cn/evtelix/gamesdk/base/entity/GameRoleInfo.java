/*
 * A plain holder for one role report, filled through setters and passed unchanged to every IRole
 * channel by roleLogin, roleCreate or roleUpgrade.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * One role report from the game.
 */
public class GameRoleInfo {
    private String userId;            // 用户ID
    private String roleId;            // 角色ID
    private String roleName;          // 角色名称
    /**
     * Levels and the balance are kept as text, not as numbers.
     */
    private String roleLevel;         // 角色等级
    private String serverId;          // 区服ID
    private String serverName;        // 区服名称
    private String vipLevel;          // VIP等级
    private String balance;           // 角色游戏币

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

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
