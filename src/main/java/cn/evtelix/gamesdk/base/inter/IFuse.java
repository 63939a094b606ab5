/*
 * Implementations need a public no-argument constructor, because they are built by class name.
 * init must come first, since it is what supplies the ImplCallback for every later result.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Activity;

import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;

/**
 * A channel that the fuse SDK loads by class name from the settings file.
 */
public interface IFuse {
    String getChannelName();

    String getChannelVersion();

    void init(Activity activity, GameInitInfo gameInitInfo, ImplCallback implCallback);

    void login(Activity activity);

    void reLogin(Activity activity);

    String getUserId();

    void setPrePayOrderInfo(GameChargeInfo gameChargeInfo);

    /**
     * Called on the login channel for the game's pay request, and on each IToufang channel after
     * that payment succeeds.
     */
    void charge(Activity activity, GameChargeInfo gameChargeInfo);

    boolean hasExitView(Activity activity);

    void showExitView(Activity activity);
}
