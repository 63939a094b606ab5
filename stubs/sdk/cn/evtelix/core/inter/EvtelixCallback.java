// Stand-in for the Evtelix core SDK (a sign-in and billing service, not rebuilt here): how it
// reports its results. A code of 0 means success.
package cn.evtelix.core.inter;

public interface EvtelixCallback {
    void initOnFinish(int code, String msg);

    void loginOnFinish(int code, String result);

    void reLoginOnFinish(int code, String result);

    void registerReport(String registercheck);

    void payOnFinish(int code, String msg);

    void exitOnFinish(int code, String msg);
}
