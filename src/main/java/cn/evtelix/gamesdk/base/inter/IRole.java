/*
 * Every channel that implements this gets each role report, in list order.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameRoleInfo;

/**
 * A channel that takes the game's role reports.
 */
public interface IRole {
    void roleCreate(Activity activity, GameRoleInfo gameRoleInfo);

    void roleUpgrade(Activity activity, GameRoleInfo gameRoleInfo);

    void roleLogin(Activity activity, GameRoleInfo gameRoleInfo);
}
