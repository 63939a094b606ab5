/*
 * The channel list and the login channel are built by attachBaseContext, so it must run before any
 * other call; every other method reads what it builds. init then records the activity and the
 * game's callback, and gives each channel its own FuseCallback. login, pay and the exit view go
 * only to the login channel. Role reports, lifecycle events and reLogin fan out to every channel
 * of the matching interface. Results return through FuseCallback, which logs them with report and
 * passes them on to the game. mActivity keeps the activity of the latest call and mChargeInfo the
 * latest pay request; both are read later by those callbacks.
 */
package cn.evtelix.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import cn.evtelix.gamesdk.base.entity.EvtelixPackageConfig;
import cn.evtelix.gamesdk.base.entity.FuseBackLoginInfo;
import cn.evtelix.gamesdk.base.entity.GameChargeInfo;
import cn.evtelix.gamesdk.base.entity.GameInitInfo;
import cn.evtelix.gamesdk.base.entity.GameRoleInfo;
import cn.evtelix.gamesdk.base.inter.IActivityCycle;
import cn.evtelix.gamesdk.base.inter.IApplication;
import cn.evtelix.gamesdk.base.inter.IFuse;
import cn.evtelix.gamesdk.base.inter.IGameSdkCallback;
import cn.evtelix.gamesdk.base.inter.IRole;
import cn.evtelix.gamesdk.base.inter.ISetting;
import cn.evtelix.gamesdk.base.inter.IToufang;
import cn.evtelix.gamesdk.base.inter.ImplCallback;
import cn.evtelix.gamesdk.base.utils.HlConfigUtils;
import cn.evtelix.gamesdk.base.utils.Logger;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * The fuse SDK: loads the channels named in the settings file and routes the game's calls to them.
 * The login channel is the one channel that is not an IToufang; its login is verified with the
 * fuse login server before the game hears of it.
 */
public class EvtelixPlaySdk {
    /**
     * Section of the settings file that holds channels, game_site and login_url.
     */
    private static final String GROUP = "EvtelixGroup";
    private static final EvtelixPlaySdk INSTANCE = new EvtelixPlaySdk();

    /**
     * Kept in the order the class names appear in the settings, which is also the order of every
     * fan-out below.
     */
    private final List<IFuse> mChannels = new ArrayList<>();
    /**
     * Set to the last loaded channel that is not an IToufang, so if several qualify the later one
     * in the list wins.
     */
    private IFuse mLoginChannel;
    private IGameSdkCallback mGameCallback;
    private Handler mLogHandler;
    private Activity mActivity;
    private GameChargeInfo mChargeInfo;

    public static EvtelixPlaySdk getInstance() {
        return INSTANCE;
    }

    public void attachBaseContext(Application application, Context baseContext) {
        // Cleared first so that a second call does not load every channel twice.
        mChannels.clear();
        String names = HlConfigUtils.getInstance(baseContext).readProperties(GROUP, "channels");
        // The value is a comma-separated list whose names are trimmed, so "a.B, c.D" loads a.B and
        // then c.D.
        for (String name : names.split(",")) {
            try {
                // Needs a public no-argument constructor. A class that is missing, fails to build
                // or is not an IFuse (the cast throws) is logged and skipped, and the rest still
                // load.
                IFuse channel = (IFuse) Class.forName(name.trim()).newInstance();
                mChannels.add(channel);
                if (!(channel instanceof IToufang)) {
                    mLoginChannel = channel;
                }
                Logger.d("channel " + channel.getChannelName() + " " + channel.getChannelVersion());
            } catch (Exception e) {
                Logger.d("channel " + name + " not loaded: " + e);
            }
        }
        // Runs only after all channels are loaded, so each IApplication channel sees the context
        // in list order.
        for (IApplication channel : channels(IApplication.class)) {
            channel.attachBaseContext(application, baseContext);
        }
    }

    public void initApplication(Application application) {
        for (IApplication channel : channels(IApplication.class)) {
            channel.initApplication(application);
        }
    }

    public void init(Activity activity, GameInitInfo gameInitInfo, IGameSdkCallback callback) {
        mActivity = activity;
        mGameCallback = callback;
        // Each channel gets its own FuseCallback, which lets a result tell which channel sent it.
        for (IFuse channel : mChannels) {
            channel.init(activity, gameInitInfo, new FuseCallback(channel));
        }
    }

    /**
     * Receives one message per result sent to the game, built by report.
     */
    public void logHandler(Handler handler) {
        mLogHandler = handler;
    }

    /**
     * The site is null when the settings file has no game_site key.
     */
    public EvtelixPackageConfig getEvtelixPackageConfig(Context context) {
        return new EvtelixPackageConfig(HlConfigUtils.getInstance(context).readProperties(GROUP, "game_site"));
    }

    public String getCurrentUserId() {
        // Null until the login server has verified a login, and set back to null by a successful
        // float-window re-login.
        return FuseBackLoginInfo.getInstance().userId;
    }

    public void login(Activity activity) {
        mActivity = activity;
        // Only the login channel logs in; its result arrives through the FuseCallback given to it
        // in init.
        mLoginChannel.login(activity);
    }

    public void reLogin(Activity activity) {
        mActivity = activity;
        // Unlike login, re-login is sent to every channel, IToufang ones included.
        for (IFuse channel : mChannels) {
            channel.reLogin(activity);
        }
    }

    public void pay(Activity activity, GameChargeInfo gameChargeInfo) {
        mActivity = activity;
        // Kept so that onPayFinish can pass this same request to the IToufang channels once the
        // payment succeeds.
        mChargeInfo = gameChargeInfo;
        mLoginChannel.charge(activity, gameChargeInfo);
    }

    public void roleLogin(Activity activity, GameRoleInfo gameRoleInfo) {
        // Each role report goes unchanged to every channel that implements IRole, and each
        // hand-off is logged.
        for (IRole channel : channels(IRole.class)) {
            Logger.d("roleLogin -> " + channel.getClass().getSimpleName());
            channel.roleLogin(activity, gameRoleInfo);
        }
    }

    public void roleCreate(Activity activity, GameRoleInfo gameRoleInfo) {
        for (IRole channel : channels(IRole.class)) {
            Logger.d("roleCreate -> " + channel.getClass().getSimpleName());
            channel.roleCreate(activity, gameRoleInfo);
        }
    }

    public void roleUpgrade(Activity activity, GameRoleInfo gameRoleInfo) {
        for (IRole channel : channels(IRole.class)) {
            Logger.d("roleUpgrade -> " + channel.getClass().getSimpleName());
            channel.roleUpgrade(activity, gameRoleInfo);
        }
    }

    public boolean hasExitView(Activity activity) {
        // Only the login channel decides whether there is an exit view and shows it.
        return mLoginChannel.hasExitView(activity);
    }

    public void showExitView(Activity activity) {
        mLoginChannel.showExitView(activity);
    }

    public void onStart(Activity activity) {
        // The lifecycle methods here all fan out the same way, to every IActivityCycle channel in
        // list order.
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onStart(activity);
        }
    }

    public void onResume(Activity activity) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onResume(activity);
        }
    }

    public void onReStart(Activity activity) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onReStart(activity);
        }
    }

    public void onPause(Activity activity) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onDestroy(activity);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onNewIntent(activity, intent);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onConfigurationChanged(activity, newConfig);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCycle channel : channels(IActivityCycle.class)) {
            channel.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    private <T> List<T> channels(Class<T> type) {
        // A new list is built on every call, so the caller can iterate it freely; channels that
        // lack the interface are left out.
        List<T> list = new ArrayList<>();
        for (IFuse channel : mChannels) {
            if (type.isInstance(channel)) {
                list.add(type.cast(channel));
            }
        }
        return list;
    }

    /**
     * Logs a result that goes to the game, and hands it to the log handler as what = 2.
     */
    private void report(String callback, int code, String msg) {
        // For example, report("payOnFinish", 0, "ok") gives "payOnFinish code=0 msg=ok".
        String text = callback + " code=" + code + " msg=" + msg;
        Logger.d(text);
        if (mLogHandler != null) {
            mLogHandler.obtainMessage(2, text).sendToTarget();
        }
    }

    /**
     * Posts the channel's login payload to the fuse login server off the main thread, and hands the
     * server's answer to the game on the main thread.
     */
    private void verifyLogin(final JSONObject result) {
        // The settings are read once per process, so the context used here matters only if nothing
        // has read them before.
        final String loginUrl = HlConfigUtils.getInstance(mActivity).readProperties(GROUP, "login_url");
        // Created up front so that the worker thread can hand its result back to the main thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        // Network I/O cannot run on the Android main thread, so the request runs on its own
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code;
                String msg;
                String userId = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(loginUrl).openConnection();
                    // Connecting and reading each wait at most 10 seconds before the request fails
                    // with code -2.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    // Writing a body makes HttpURLConnection send the request as a POST.
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(result.toString().getBytes("UTF-8"));
                    }
                    try (InputStream in = connection.getInputStream()) {
                        // The "\A" delimiter makes the Scanner return the whole response as one
                        // token.
                        JSONObject answer = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                        // An answer with no "code" key counts as a failure with code -1.
                        code = answer.optInt("code", -1);
                        // On success the game gets the server's whole answer as its message; on
                        // failure it gets only the server's "msg".
                        msg = code == 0 ? answer.toString() : answer.optString("msg");
                        // A success answer that lacks "user_id" throws here, so it ends up as code
                        // -2 instead of success.
                        userId = code == 0 ? answer.getString("user_id") : null;
                    }
                } catch (Exception e) {
                    // Every failure lands here, including an HTTP error status, for which
                    // getInputStream throws.
                    code = -2;
                    msg = "登录验证失败: " + e;
                }
                // These final copies exist because the anonymous Runnable below can only capture
                // final variables.
                final int finalCode = code;
                final String finalMsg = msg;
                final String finalUserId = userId;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed verification leaves the previously verified user id in place.
                        if (finalCode == 0) {
                            FuseBackLoginInfo.getInstance().userId = finalUserId;
                        }
                        report("loginOnFinish", finalCode, finalMsg);
                        mGameCallback.loginOnFinish(finalCode, finalMsg);
                    }
                });
            }
        }).start();
    }

    /**
     * Takes one channel's results. Only the login channel's init result reaches the game; the
     * other channels take part in the rest through the fuse SDK.
     */
    private class FuseCallback implements ImplCallback {
        /**
         * The channel that this callback was created for in init; it is compared by identity with
         * the login channel.
         */
        private final IFuse mChannel;

        FuseCallback(IFuse channel) {
            mChannel = channel;
        }

        @Override
        public void onInitFinish(int code, String msg) {
            // An init result from any other channel is only logged, so the game hears of init
            // exactly once.
            if (mChannel != mLoginChannel) {
                Logger.d(mChannel.getChannelName() + " init code=" + code + " msg=" + msg);
                return;
            }
            if (code == 0) {
                // A successful init means the user agreed to the privacy policy.
                for (ISetting channel : channels(ISetting.class)) {
                    channel.onUserAgreedAgreement(mActivity);
                }
            }
            report("initOnFinish", code, msg);
            mGameCallback.initOnFinish(code, msg);
        }

        @Override
        public void onLoginSuccess(JSONObject result, String userId, String userName) {
            // The channel's userId and userName are not used; the user id comes from the server's
            // answer instead.
            verifyLogin(result);
        }

        @Override
        public void onLoginFail(int code, String msg) {
            report("loginOnFinish", code, msg);
            mGameCallback.loginOnFinish(code, msg);
        }

        @Override
        public void onReLoginByFloatWindow(int code, String msg) {
            if (code == 0) {
                // Clearing the id makes getCurrentUserId return null until the next verified
                // login.
                FuseBackLoginInfo.getInstance().userId = null;
            }
            report("reLoginByFloatWindow", code, msg);
            mGameCallback.reLoginByFloatWindow(code, msg);
        }

        @Override
        public void registerReport(String registercheck) {
            // A register event reported by the login channel is passed on to every IToufang
            // channel.
            for (IToufang channel : channels(IToufang.class)) {
                channel.registerReport(mActivity, registercheck);
            }
        }

        @Override
        public void onPayFinish(int code, String msg) {
            report("payOnFinish", code, msg);
            // The game hears the result first; only a success is then passed to the IToufang
            // channels.
            mGameCallback.payOnFinish(code, msg);
            if (code == 0) {
                for (IFuse channel : mChannels) {
                    // The login channel is not an IToufang, so it is not charged a second time.
                    // mChargeInfo is the latest request given to pay.
                    if (channel instanceof IToufang) {
                        channel.charge(mActivity, mChargeInfo);
                    }
                }
            }
        }

        @Override
        public void onExitFinish(int code, String msg) {
            report("exitOnFinish", code, msg);
            mGameCallback.exitOnFinish(code, msg);
        }
    }
}
