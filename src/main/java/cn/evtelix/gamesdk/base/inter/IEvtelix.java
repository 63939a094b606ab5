/*
 * Takes a single string, gameOrderInfo, and returns nothing.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * What only the Evtelix login channel offers.
 */
public interface IEvtelix {
    void sysInitInfo(String gameOrderInfo);
}
