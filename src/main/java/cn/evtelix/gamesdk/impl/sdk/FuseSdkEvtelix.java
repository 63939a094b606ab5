/*
 * Connects the game-facing fuse interfaces to the EvtelixCoreSdk singleton. init fills an
 * SdkInitInfo with orientation and float-window position. It also registers an EvtelixCallback
 * that turns core SDK events (init, login, relogin, register reporting, payment, exit) into calls
 * on the game's ImplCallback. Login, charge, exit view, lifecycle, permission and order-info calls
 * are forwarded to the same singleton and return nothing; login and payment results are handled in
 * the callback's loginOnFinish and payOnFinish. The start, resume, restart, pause and stop hooks
 * also record their activity in mActivity.
 */
package cn.evtelix.gamesdk.impl.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.entity.SdkInitInfo;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.inter.EvtelixCallback;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IDevices;
import cn.evtelix.gamesdk.base.inter.IDevicesCallBack;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IEvtelix;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts EvtelixCoreSdk to the fuse interfaces. Most calls are forwarded directly, and the role
 * and device methods do nothing here.
 */
public class FuseSdkEvtelix implements IFuse, IRole, IActivityCycle, IDevices, IEvtelix {
    /**
     * Returned unchanged by getChannelName, and with CHANNEL_VERSION by getChannelVersion, to
     * identify this adapter.
     */
    private static final String CHANNEL_NAME = "evtelix";
    private static final String CHANNEL_VERSION = "1.0.1";

    /**
     * Latest activity passed to onStart, either onResume, onReStart, onPause or onStop;
     * onActivityResult, onNewIntent and the other callbacks leave it unchanged.
     */
    private Activity mActivity;

    @Override
    public void init(Activity activity, GameInitInfo gameInitInfo, final ImplCallback implCallback) {
        Logger.d("FuseSdkEvtelix init ...");
        final SdkInitInfo sdkInitInfo = new SdkInitInfo();
        sdkInitInfo.setLandscape(gameInitInfo.isLandscape());
        sdkInitInfo.setFloatPosition(gameInitInfo.getFloatPosition());
        // The anonymous callback keeps the final implCallback from init. Apart from login, each
        // method passes the core code and message through unchanged.
        EvtelixCallback evtelixCallback = new EvtelixCallback() {

            @Override
            public void initOnFinish(int code, String msg) {
                implCallback.onInitFinish(code, msg);
            }

            @Override
            public void loginOnFinish(int code, String result) {
                Logger.d("code " + code + " result : " + result);
                // Code 0 means success; any other code goes to onLoginFail with the raw result
                // string as its message.
                if (code == 0) {
                    try {
                        // Only token and, when present, is_reg_user are copied into a fresh
                        // object, so other fields are dropped:
                        // {"token":"t1","is_reg_user":1,"x":2} yields
                        // {"token":"t1","is_reg_user":1}.
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonRes = new JSONObject(result);
                        // The JSONObject constructor throws for text that is not a JSON object,
                        // and getString throws when token is absent; both land in the catch below.
                        jsonObject.put("token", jsonRes.getString("token"));
                        // is_reg_user is optional, but getInt still throws if the key is present
                        // and not numeric.
                        if (jsonRes.has("is_reg_user"))
                            jsonObject.put("is_reg_user", jsonRes.getInt("is_reg_user"));
                        // This adapter passes the last two arguments as null.
                        implCallback.onLoginSuccess(jsonObject, null, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Parse failures are reported with code -1 and a fixed message instead of
                        // the core SDK's code.
                        implCallback.onLoginFail(-1, "登录参数异常");
                    }
                } else {
                    implCallback.onLoginFail(code, result);
                }
            }

            @Override
            public void reLoginOnFinish(int code, String result) {
                implCallback.onReLoginByFloatWindow(code, result);
            }

            @Override
            public void registerReport(String registercheck) {
                implCallback.registerReport(registercheck);
            }

            @Override
            public void payOnFinish(int code, String msg) {
                implCallback.onPayFinish(code, msg);
            }

            @Override
            public void exitOnFinish(int code, String msg) {
                implCallback.onExitFinish(code, msg);
            }

        };
        // Hands the init info and callback to the core singleton; the fourth argument is fixed at
        // true here.
        EvtelixCoreSdk.getInstance().init(activity, sdkInitInfo, evtelixCallback, true);
    }

    @Override
    public void getOaid(Context context, IDevicesCallBack back) {
    }

    @Override
    public void getAaid(Context context, IDevicesCallBack back) {
    }

    @Override
    public void getVaid(Context context, IDevicesCallBack back) {
    }

    @Override
    public void initJLib(Context context) {

    }

    @Override
    public void setPrePayOrderInfo(GameChargeInfo gameChargeInfo) {

    }

    @Override
    public boolean hasExitView(Activity activity) {
        // Returns true on every call without looking at the activity; showExitView delegates the
        // display to the core SDK.
        return true;
    }

    @Override
    public void showExitView(Activity activity) {
        EvtelixCoreSdk.getInstance().showExitView(activity);
    }

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }

    @Override
    public void onDestroy(Activity activity) {
    }


    @Override
    public void login(Activity activity) {
        EvtelixCoreSdk.getInstance().login(activity);
    }

    @Override
    public void reLogin(Activity activity) {
        // Relogin goes through the static logout on EvtelixSdkImplCallback, not through the core
        // singleton's login.
        EvtelixSdkImplCallback.logout(activity);
    }

    @Override
    public String getUserId() {
        // Reads userId from the shared FuseBackLoginInfo singleton; nothing in this class assigns
        // it.
        return FuseBackLoginInfo.getInstance().userId;
    }

    @Override
    public void onStart(Activity activity) {
        mActivity = activity;
        EvtelixCoreSdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mActivity = activity;
        // The interface method has no focus argument, so true is passed as hasFocus.
        EvtelixCoreSdk.getInstance().onResume(activity, true);
    }

    /**
     * Overload outside the interfaces, for callers that know the real window focus state.
     */
    public void onResume(Activity activity, boolean hasFocus) {
        mActivity = activity;
        EvtelixCoreSdk.getInstance().onResume(activity, hasFocus);
    }

    @Override
    public void onReStart(Activity activity) {
        mActivity = activity;
        EvtelixCoreSdk.getInstance().onReStart(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mActivity = activity;
        EvtelixCoreSdk.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mActivity = activity;
        EvtelixCoreSdk.getInstance().onStop(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        EvtelixCoreSdk.getInstance().onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        EvtelixCoreSdk.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        EvtelixCoreSdk.getInstance().onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        EvtelixCoreSdk.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }


    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        // The charge info goes to the core pay call unchanged.
        EvtelixCoreSdk.getInstance().pay(activity, gameChargeInfo);
    }

    @Override
    public void roleCreate(Activity activity, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void roleUpgrade(Activity activity, GameRoleInfo gameRoleInfo) {

    }

    @Override
    public void roleLogin(Activity activity, GameRoleInfo gameRoleInfo) {


    }


    @Override
    public void sysInitInfo(String gameOrderInfo) {
        EvtelixCoreSdk.getInstance().sysInitInfo(gameOrderInfo);
    }

}
