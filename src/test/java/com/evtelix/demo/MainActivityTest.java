/*
 * Drives MainActivity under Robolectric and checks it only by what it leaves behind: URLs loaded
 * into its WebView, dialogs, toasts, started intents, and the Log lines written by the SDK stubs
 * and by the fuse SDK under the tag EvtelixSdk. setUp gives the device an ANDROID_ID, builds the
 * activity through its whole start-up and starts the login server before any test body runs. Tests
 * then call the activity's bridge (callJavaFunc) or the SDK singletons, and read results through
 * page(), logs() and count(). awaitLog waits for results that arrive later, such as logins. The
 * core SDK is a singleton, so tearDown puts billing back to unpaid after every test.
 */
package com.evtelix.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import cn.evtelix.core.EvtelixCoreSdk;
import cn.evtelix.core.inter.EvtelixCallback;
import cn.evtelix.gamesdk.EvtelixPlaySdk;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * With LazyApplication ON, Robolectric creates the Application only when it is first needed, so
 * the id written in setUp is in place before it starts.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class MainActivityTest {
    /**
     * dataType is filled in by String.format; the tests use 1, 2 and 4.
     */
    private static final String ROLE = "{\"dataType\":%d,\"serverId\":\"1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":3}";
    /**
     * price is %s, so the text goes into the JSON exactly as written, for example 6.48 or 0.1.
     */
    private static final String PAY = "{\"productId\":\"p1\",\"productName\":\"gems\",\"productDesc\":\"60 gems\",\"price\":%s,\"orderId\":\"o1\",\"cpSign\":\"s\"}";

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        // The device's id, before the application starts.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "test-device");
        // setup() runs create, start, postCreate, resume and visible, so launch, ad-channel init
        // and the first page load are done before a test body starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppLauncher.startLoginServer();
    }

    @After
    public void tearDown() {
        // setPaid is shared state on the core singleton; without this reset, the paid test would
        // make later payments answer paid.
        EvtelixCoreSdk.getInstance().setPaid(false);
    }

    @Test
    public void appStartSetsUpAdChannelsWithSettingsAndOaid() {
        List<String> baidu = logs("BaiduAction");
        assertTrue(baidu.toString(), baidu.contains("init appId=18930 appSecret=evtelix_baidu_secret"));
        // The OAID stub answers with ANDROID_ID, so this is the test-device value written in
        // setUp.
        assertTrue(baidu.toString(), baidu.contains("setOaid test-device"));
        // GismConfig.toString always lists appID, appName and appChannel in this order.
        assertTrue(logs("GismSDK").contains("init appID=evtelix_uc appName=Evtelix Demo appChannel=evtelix"));
    }

    @Test
    public void gameLaunchLoadsGameUrlOnceAndReportsPrivacyAgreed() {
        // t may be any digits; every other query value must match exactly and in this order, with
        // dots escaped so they match only a dot.
        assertTrue(page(), page().matches("http://localhost/index\\.html\\?t=\\d+&site=evtelix_demo&platform=android&channel=1&imei=123&packageName=com\\.evtelix\\.demo"));
        // The core stub's init answers code 0 at once, so exactly one such line means init ran
        // once.
        assertEquals(1, count("initOnFinish code=0"));
        assertTrue(logs("BaiduAction").contains("setPrivacyStatus 1"));
        assertTrue(logs("GismSDK").contains("onLaunchApp"));
    }

    @Test
    public void splashHidesWhenThePageHasLoaded() {
        assertEquals(View.VISIBLE, activity.bgImg.getVisibility());
        // The shadow WebView loads nothing, so the page-finished callback is delivered by hand.
        client().onPageFinished(activity.webView, page());
        assertEquals(View.GONE, activity.bgImg.getVisibility());
    }

    @Test
    public void requestsAreAnsweredFromAssetsWhenThere() {
        WebResourceResponse page = client().shouldInterceptRequest(activity.webView, "http://any.host/index.html");
        assertEquals("text/html", page.getMimeType());
        assertEquals("*", page.getResponseHeaders().get("Access-Control-Allow-Origin"));
        assertEquals("Content-Type", page.getResponseHeaders().get("Access-Control-Allow-Headers"));
        // A hashed bundle name is served from its .min.js file.
        assertTrue(client().shouldInterceptRequest(activity.webView, "http://any.host/js/game.min_9f8e7d.js").getMimeType().endsWith("javascript"));
        // A null answer makes the WebView fetch the resource itself, which is what happens for a
        // path that has no asset.
        assertNull(client().shouldInterceptRequest(activity.webView, "http://any.host/js/other.js"));
    }

    @Test
    public void lifecycleAndPermissionResultsReachTheChannels() {
        // A full pause-to-resume cycle makes each lifecycle callback fire once; the calls after it
        // deliver the rest by hand with the marker codes 7 and 9.
        controller.pause().stop().restart().start().resume();
        activity.onActivityResult(7, 0, null);
        activity.onNewIntent(new Intent());
        activity.onConfigurationChanged(new Configuration());
        activity.onRequestPermissionsResult(9, new String[] {"android.permission.CAMERA"}, new int[] {0});
        // Each call is looked for as a substring of the joined log, because the stub's lines also
        // carry arguments, such as hasFocus or the result code.
        String core = logs("EvtelixCoreSdk").toString();
        for (String call : new String[] {"onStart", "onResume", "onPause", "onStop", "onReStart", "onActivityResult 7", "onNewIntent", "onConfigurationChanged", "onRequestPermissionsResult 9"}) {
            assertTrue(call + " in " + core, core.contains(call));
        }
        assertTrue(logs("BaiduAction").contains("onRequestPermissionsResult 9 [android.permission.CAMERA] [0]"));
    }

    @Test
    public void loginSendsTheServersUserIdToThePage() throws Exception {
        activity.callJavaFunc("login");
        // Waits for the first successful login result before the page is read.
        awaitLog("loginOnFinish code=0", 1);
        JSONObject sent = loginSuccess();
        assertEquals(EvtelixPlaySdk.getInstance().getCurrentUserId(), sent.getString("userId"));
        // 32 characters, the same length as the login server's %032x cp_sign.
        assertEquals(32, sent.getString("token").length());
    }

    @Test
    public void accountSwitchLogsInAgainAsANewRegisteredAccount() throws Exception {
        activity.callJavaFunc("login");
        awaitLog("loginOnFinish code=0", 1);
        String first = loginSuccess().getString("userId");
        // lastIndexOf marks the newest REGISTER so far; the account switch must log a later one.
        int registered = logs("BaiduAction").lastIndexOf("logAction REGISTER");

        // Once this reaches the core stub's logout, the next login creates a guest account with
        // the next count. The login server has no user_id for that account yet, so it hands out a
        // new one.
        EvtelixPlaySdk.getInstance().reLogin(activity);
        awaitLog("loginOnFinish code=0", 2);
        // Code 0 here is what the stub's logout reports through reLoginOnFinish.
        assertEquals(1, count("reLoginByFloatWindow code=0"));
        assertNotEquals(first, loginSuccess().getString("userId"));
        assertTrue(logs("BaiduAction").lastIndexOf("logAction REGISTER") > registered);
        assertTrue(logs("GismSDK").contains("onEvent register isRegisterSuccess=true registerType=evtelix"));
    }

    @Test
    public void loginFailuresReachTheGameButNotThePage() throws Exception {
        String gamePage = page();
        // The callback the app handed to the core SDK's init, read by reflection so results can be
        // fed in without the stub's login.
        EvtelixCallback core = ReflectionHelpers.getField(EvtelixCoreSdk.getInstance(), "mCallback");
        // A result with no token must be turned down at once, with no waiting, as code -1 and the
        // message 登录参数异常.
        core.loginOnFinish(0, "{\"is_reg_user\":0}");
        assertEquals(1, count("loginOnFinish code=-1 msg=登录参数异常"));

        // Without the evtelix: prefix, the login server finds no account and answers code 1, which
        // the test waits for.
        core.loginOnFinish(0, "{\"token\":\"unreadable\"}");
        awaitLog("loginOnFinish code=1", 1);
        // A failed login loads nothing, so the last URL is still the game page.
        assertEquals(gamePage, page());
    }

    @Test
    public void roleReportsGoToRoleChannelsForEnterCreateAndLevelUpOnly() {
        activity.callJavaFunc("submit", String.format(ROLE, 2));
        // dataType 2 must produce exactly one line starting with roleCreate.
        assertEquals(1, count("roleCreate -> FuseSdkEvtelix"));
        activity.callJavaFunc("submit", String.format(ROLE, 4));
        assertEquals(4, AppData.roleInfo.getDataType());
        // count("role") matches every role line; it is still 1, so dataType 4 was recorded in
        // AppData but sent to no role channel.
        assertEquals(1, count("role"));
    }

    @Test
    public void unpaidPaymentSendsPayCancel() {
        activity.callJavaFunc("pay", String.format(PAY, "6"));
        // The core stub answers -1 while unpaid, which must become payCancel on the page.
        assertEquals("javascript:java2js.callJsFunc('payCancel')", page());
        assertFalse(logs("BaiduAction").toString().contains("PURCHASE"));
    }

    @Test
    public void paidPaymentSendsPaySuccessAndReportsThePurchase() {
        activity.callJavaFunc("submit", String.format(ROLE, 1));
        EvtelixCoreSdk.getInstance().setPaid(true);
        activity.callJavaFunc("pay", String.format(PAY, "6.48"));
        assertEquals("javascript:java2js.callJsFunc('paySuccess')", page());
        // 6.48 reaches the purchase report as 648, in whole cents.
        assertTrue(logs("BaiduAction").contains("logAction PURCHASE {\"purchase_money\":648}"));
        assertTrue(logs("GismSDK").contains("onEvent pay isPaySuccess=true payAmount=6.48"));
    }

    @Test
    public void priceIsRoundedToCents() {
        activity.callJavaFunc("pay", String.format(PAY, "0.1"));
        activity.callJavaFunc("pay", String.format(PAY, "6.0"));
        List<String> core = logs("EvtelixCoreSdk");
        // The stub's pay line shows the amount the core SDK got: 0.1 becomes 10 and 6.0 becomes
        // 600.
        assertTrue(core.toString(), core.contains("pay amount=10 paid=false"));
        assertTrue(core.toString(), core.contains("pay amount=600 paid=false"));
    }

    @Test
    public void exitViewCancelKeepsTheGameRunning() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("显示sdk带有的退出页面", ShadowToast.getTextOfLatestToast());
        AlertDialog exitView = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exitView.isShowing());
        exitView.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog delivers the button click through the main looper; idling runs the stub's
        // exitOnFinish(1, …).
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, count("exitOnFinish code=1"));
        // Cancel, code 1, must leave the activity running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void joinQQGroupStartsTheQQUrlWithTheKey() {
        activity.callJavaFunc("joinQQGroup", "abc123");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertTrue(started.getData().toString(), started.getData().toString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
        // %26k%3D is the URL encoding of &k=, so the key ends the encoded url parameter.
        assertTrue(started.getData().toString().endsWith("%26k%3Dabc123"));
    }

    @Test
    public void logHandlerReceivesEachResultAsWhatTwo() {
        final List<Message> messages = new ArrayList<>();
        EvtelixPlaySdk.getInstance().logHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy, because the looper recycles the Message once handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        activity.callJavaFunc("pay", String.format(PAY, "1"));
        // Delivers the posted message to the handler.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, messages.size());
        assertEquals(2, messages.get(0).what);
        // With billing unpaid, the core stub answers -1 未支付; the handler must get that result as
        // text under what 2.
        assertEquals("payOnFinish code=-1 msg=未支付", messages.get(0).obj);
    }

    private WebViewClient client() {
        // The client the activity set on its WebView, so its callbacks can be called directly.
        return shadowOf(activity.webView).getWebViewClient();
    }

    private String page() {
        // The newest URL, so after a bridge call this is the javascript: URL, not the game page.
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    private JSONObject loginSuccess() throws Exception {
        String prefix = "javascript:java2js.callJsFunc('loginSuccess','";
        assertTrue(page(), page().startsWith(prefix));
        // Cuts off the prefix and the closing "')" (two characters) to leave the JSON argument.
        return new JSONObject(page().substring(prefix.length(), page().length() - 2));
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** How many of the fuse SDK's log lines start with the text. */
    private static int count(String start) {
        int count = 0;
        // Only the fuse SDK's tag, EvtelixSdk, not the core stub's EvtelixCoreSdk.
        for (String msg : logs("EvtelixSdk")) {
            count += msg.startsWith(start) ? 1 : 0;
        }
        return count;
    }

    /** Runs the main looper until the fuse SDK has logged the text the given number of times. */
    private static void awaitLog(String start, int times) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds. Sleeping lets work on other threads go on,
        // and idling runs whatever it has posted to the main looper.
        for (int i = 0; i < 500 && count(start) < times; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // An exact match, so a result logged more often than expected fails too.
        assertEquals(times, count(start));
    }
}
