/*
 * Reports ad-attribution events to BaiduAction while acting as a fuse channel with no login or
 * lifecycle work of its own. initApplication starts an OAID lookup whose result is handed to
 * BaiduAction. It then initializes BaiduAction with the app id and secret read from the BaiduGroup
 * configuration. registerReport and charge log REGISTER and PURCHASE actions,
 * onUserAgreedAgreement sets the privacy status, and permission results are forwarded. init
 * reports success at once, and the remaining fuse and lifecycle methods do nothing beyond storing
 * the activity in some cases.
 */
package cn.evtelix.toufang;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.ISetting;
import cn.evtelix.gamesdk.base.inter.IToufang;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.HlConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import com.baidu.mobads.action.BaiduAction;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import org.json.JSONObject;

public class FuseSdkBaidu implements IFuse, IApplication, IActivityCycle, IToufang, ISetting {
    /**
     * Prefix for this class's log lines.
     */
    private String TAG = FuseSdkBaidu.class.getSimpleName();
    private static final String CHANNEL_NAME = "Baidu";
    private static final String CHANNEL_VERSION = "1.8";

    /**
     * Stored by init and refreshed by login, hasExitView, showExitView and onDestroy.
     */
    private Activity mActivity;
    private ImplCallback mImplCallback;

    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }

    @Override
    public String getChannelVersion() {
        return CHANNEL_VERSION;
    }


    @Override
    public void init(final Activity activity, GameInitInfo gameInitInfo, final ImplCallback implCallback) {
        mActivity = activity;
        mImplCallback = implCallback;
        // Success with code 0 is reported synchronously inside init; the BaiduAction setup is done
        // in initApplication instead.
        implCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;

    }

    @Override
    public boolean isResumeLogin() {
        return false;
    }


    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onReStart(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void reLogin(Activity activity) {
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {

    }

    @Override
    public String getUserId() {
        // Reads the core BackLoginInfo singleton, not the FuseBackLoginInfo used by the Evtelix
        // adapter.
        return BackLoginInfo.getInstance().userId;
    }

    @Override
    public void registerReport(Context context, String registercheck) {
        // context and registercheck are ignored; each call logs one REGISTER action.
        BaiduAction.logAction("REGISTER");
        Logger.i(TAG + " ：registerReport");

    }

    @Override
    public void setPrePayOrderInfo(GameChargeInfo gameChargeInfo) {


    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        try {
            JSONObject chargeObj = new JSONObject();
            // The amount goes in exactly as getAmount returns it, with no unit conversion.
            chargeObj.put("purchase_money", gameChargeInfo.getAmount());//充值金额
            BaiduAction.logAction("PURCHASE", chargeObj);
            Logger.i(TAG + " ：charge");
        } catch (Exception e) {
            // Any exception from building the JSON or logging the action is printed and swallowed,
            // so charge does not throw it.
            e.printStackTrace();
        }
    }


    @Override
    public boolean hasExitView(Activity activity) {
        mActivity = activity;
        // false reports that this channel has no exit view; showExitView only records the
        // activity.
        return false;
    }

    @Override
    public void showExitView(Activity activity) {
        mActivity = activity;

    }

    @Override
    public void onDestroy(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void attachBaseContext(Application application, Context baseContext) {

    }

    @Override
    public void initApplication(Application application) {
        try {
            // The OAID arrives through the IGetter callback, which this method does not wait for,
            // so nothing here orders setOaid relative to BaiduAction.init below. An empty OAID or
            // a lookup error leaves BaiduAction without one.
            DeviceID.getOAID(application, new IGetter() {
                @Override
                public void onOAIDGetComplete(String oaid) {
                    if (!TextUtils.isEmpty(oaid)) {
                        BaiduAction.setOaid(oaid);
                    }
                }

                @Override
                public void onOAIDGetError(Exception error) {

                }
            });
        } catch (Exception e) {
            // An exception while starting the lookup is printed and does not stop BaiduAction
            // initialization.
            e.printStackTrace();
        }

        Log.i(TAG,"----------FuseSdkBaidu--");

        String strAppId = HlConfigUtils.getInstance(application).readProperties("BaiduGroup", "baidu_appId");
        String strAppSecret = HlConfigUtils.getInstance(application).readProperties("BaiduGroup", "baidu_appSecret");
        // An empty or missing app id leaves 0. "12345" becomes 12345L, while non-numeric text
        // makes Long.parseLong throw NumberFormatException, which escapes initApplication before
        // BaiduAction.init runs.
        long baiduAppId = 0;
        if (!TextUtils.isEmpty(strAppId)) {
            baiduAppId = Long.parseLong(strAppId);
        }
        // The secret is passed as read, empty or not.
        BaiduAction.init(application, baiduAppId, strAppSecret);
        Log.i(TAG,"initApplication");
        BaiduAction.setActivateInterval(application, 1095); // 设置防刷3年
        BaiduAction.setPrintLog(true); // 设置SDK打印日志
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Logger.i(TAG + "BaiduAction onRequestPermissionsResult");
        // Only the request code, permissions and results are forwarded; the activity is not passed
        // on.
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * 用户点击同意隐私政策后调用
     */
    @Override
    public void onUserAgreedAgreement(Activity activity) {
        Logger.i(TAG + "BaiduAction setPrivacyStatus");
        BaiduAction.setPrivacyStatus(1);
    }
}
