/*
 * A code of 0 means success. loginOnFinish for a successful channel login arrives on the main
 * thread, after the login server has verified it.
 */
package cn.evtelix.gamesdk.base.inter;

/**
 * How the fuse SDK reports its results to the game. A code of 0 means success.
 */
public interface IGameSdkCallback {
    void initOnFinish(int statusCode, String msg);

    void loginOnFinish(int statusCode, String msg);

    void reLoginByFloatWindow(int statusCode, String msg);

    void payOnFinish(int statusCode, String msg);

    void exitOnFinish(int statusCode, String msg);
}
