// Stand-in for the Evtelix core SDK, a sign-in and billing service that is not rebuilt here.
// Init succeeds. Login signs in a guest account of this device, made on the first login and anew
// after a logout, with a token that names the account. Billing answers unpaid unless a test's own
// call to setPaid says otherwise. The exit view is a plain dialog. Every call is logged.
package cn.evtelix.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.util.Log;

import cn.evtelix.core.entity.BackLoginInfo;
import cn.evtelix.core.entity.SdkInitInfo;
import cn.evtelix.core.inter.EvtelixCallback;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;

import java.util.Arrays;

import org.json.JSONObject;

public class EvtelixCoreSdk {
    private static final String TAG = "EvtelixCoreSdk";
    private static final EvtelixCoreSdk INSTANCE = new EvtelixCoreSdk();

    private EvtelixCallback mCallback;
    private String mAccount;
    private boolean mNewAccount;
    private int mAccountCount;
    private boolean mPaid;

    public static EvtelixCoreSdk getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, SdkInitInfo info, EvtelixCallback callback, boolean debug) {
        Log.d(TAG, "init " + info + " debug=" + debug);
        mCallback = callback;
        callback.initOnFinish(0, "初始化成功");
    }

    public void login(Activity activity) {
        if (mAccount == null) {
            String device = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
            mAccount = "guest_" + (device == null ? "device" : device) + "_" + (++mAccountCount);
            mNewAccount = true;
            mCallback.registerReport(mAccount);
        }
        BackLoginInfo.getInstance().userId = mAccount;
        Log.d(TAG, "login " + mAccount);
        try {
            JSONObject result = new JSONObject();
            result.put("token", "evtelix:" + mAccount);
            result.put("is_reg_user", mNewAccount ? 1 : 0);
            mNewAccount = false;
            mCallback.loginOnFinish(0, result.toString());
        } catch (Exception e) {
            mCallback.loginOnFinish(-1, e.toString());
        }
    }

    /** Forgets the account signed in now; the next login makes a new one. */
    public void logout() {
        Log.d(TAG, "logout " + mAccount);
        mAccount = null;
        BackLoginInfo.getInstance().userId = null;
        mCallback.reLoginOnFinish(0, "已退出登录");
    }

    /** For tests only: whether billing answers paid. */
    public void setPaid(boolean paid) {
        mPaid = paid;
    }

    public void pay(Activity activity, GameChargeInfo info) {
        Log.d(TAG, "pay amount=" + info.getAmount() + " paid=" + mPaid);
        if (mPaid) {
            mCallback.payOnFinish(0, "支付成功");
        } else {
            mCallback.payOnFinish(-1, "未支付");
        }
    }

    public void showExitView(Activity activity) {
        Log.d(TAG, "showExitView");
        new AlertDialog.Builder(activity)
                .setTitle("退出游戏")
                .setMessage("确定退出游戏吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.exitOnFinish(0, "退出游戏");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mCallback.exitOnFinish(1, "取消退出");
                    }
                })
                .show();
    }

    public void sysInitInfo(String gameOrderInfo) {
        Log.d(TAG, "sysInitInfo " + gameOrderInfo);
    }

    public void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public void onResume(Activity activity, boolean hasFocus) {
        Log.d(TAG, "onResume hasFocus=" + hasFocus);
    }

    public void onReStart(Activity activity) {
        Log.d(TAG, "onReStart");
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent " + intent);
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        Log.d(TAG, "onConfigurationChanged " + configuration.orientation);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions));
    }
}
