/*
 * One instance per process; userId is volatile so a write is seen at once by reads on other
 * threads.
 */
package cn.evtelix.gamesdk.base.entity;

/**
 * The account that the fuse login server verified last; userId is null while nobody is logged in.
 */
public class FuseBackLoginInfo {
    private static final FuseBackLoginInfo INSTANCE = new FuseBackLoginInfo();

    public volatile String userId;

    public static FuseBackLoginInfo getInstance() {
        return INSTANCE;
    }
}
