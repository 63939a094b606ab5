/*
 * Reports ad-attribution events to GismSDK while acting as a fuse channel with no login or
 * lifecycle work of its own. initApplication starts an OAID lookup whose result goes to
 * BaiduAction, then initializes GismSDK from the UcGroup configuration and calls GismSDK.debug.
 * registerReport and charge send register and pay events to GismSDK. onUserAgreedAgreement sends
 * the launch event through GismSDK.onLaunchApp, so that event goes out only when that method is
 * called. init reports success immediately, and the other fuse and lifecycle methods do nothing
 * beyond storing the activity in some cases.
 */
package cn.evtelix.toufang.uc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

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
import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.IGetter;

import java.math.BigDecimal;

public class FuseSdkUc implements IFuse, IApplication, IActivityCycle, IToufang, ISetting {
    /**
     * Prefix for this class's log lines.
     */
    private String TAG = FuseSdkUc.class.getSimpleName();
    private static final String CHANNEL_NAME = "Uc";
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
        // Success with code 0 is reported synchronously inside init; GismSDK setup is done in
        // initApplication instead.
        implCallback.onInitFinish(0, "初始化成功");
    }

    @Override
    public void login(Activity activity) {
        mActivity = activity;

    }

    @Override
    public boolean isResumeLogin() {
        // Returns false without checking any state.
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
        // The register type is always "evtelix", whatever registercheck holds.
        GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(true)
                .registerType("evtelix").build());

        Logger.i(TAG + " ：registerReport");

    }

    @Override
    public void setPrePayOrderInfo(GameChargeInfo gameChargeInfo) {


    }

    @Override
    public void charge(Activity activity, GameChargeInfo gameChargeInfo) {
        try {
            // Divides the amount by 100 to two decimals, rounding toward negative infinity: 1999
            // becomes 19.99, 5 becomes 0.05, and a fractional 199.5 gives 1.99. The result is then
            // narrowed to float.
            float fAmount = new BigDecimal(gameChargeInfo.getAmount()).divide(new BigDecimal(100), 2, BigDecimal.ROUND_FLOOR).floatValue();
            // isPaySuccess is fixed at true, so every call that gets past the conversion is
            // reported as a successful payment.
            GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true)
                    .payAmount(fAmount).build());
            Logger.i(TAG + " charge: " + fAmount);
        } catch (Exception e) {
            // If the conversion throws, the exception is printed and swallowed and no pay event is
            // sent.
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
            // A non-empty OAID is given to BaiduAction, not to GismSDK, and lookup errors are
            // ignored; this method does not wait for the result before initializing GismSDK.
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
            // An exception while starting the lookup is printed and does not stop GismSDK
            // initialization.
            e.printStackTrace();
        }


        // The values come from the UcGroup configuration. Only the channel has a fallback, which
        // is "evtelix" when it is empty. The app name and app id are passed on exactly as read.
        String appId = HlConfigUtils.getInstance(application).readProperties("UcGroup", "uc_appId");
        String appName = HlConfigUtils.getInstance(application).readProperties("UcGroup", "uc_appName");
        String appChannel = HlConfigUtils.getInstance(application).readProperties("UcGroup", "uc_appChannel");
        //UC
        GismSDK.init(GismConfig.newBuilder(application)
                // 应用渠道
                .appChannel(TextUtils.isEmpty(appChannel) ? "evtelix" : appChannel)
                // 应用名称
                .appName(appName)
                //  appid
                .appID(appId)
                .build());
        // Runs right after GismSDK.init on every initApplication call, with no configuration
        // check.
        GismSDK.debug();
        Logger.i(TAG + " init");
    }

    /**
     * Permission results are not forwarded to GismSDK or BaiduAction.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    /**
     * 用户点击同意隐私政策后调用
     */
    @Override
    public void onUserAgreedAgreement(Activity activity) {
        //UC
        GismSDK.onLaunchApp();
    }
}
