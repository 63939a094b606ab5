/*
 * One instance per channel, made in init. A login success is checked with the login server before
 * the game hears of it.
 */
package cn.evtelix.gamesdk.base.inter;

import org.json.JSONObject;

/**
 * How a channel reports its results to the fuse SDK.
 */
public interface ImplCallback {
    void onInitFinish(int code, String msg);

    /**
     * @param result the channel's login payload: "token" and, for a new account, "is_reg_user"
     */
    void onLoginSuccess(JSONObject result, String userId, String userName);

    void onLoginFail(int code, String msg);

    void onReLoginByFloatWindow(int code, String msg);

    /**
     * Only IToufang channels receive what is reported here.
     */
    void registerReport(String registercheck);

    void onPayFinish(int code, String msg);

    void onExitFinish(int code, String msg);
}
