package com.evtelix.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import cn.evtelix.fuse.server.FuseLoginServer;
import cn.evtelix.gamesdk.EvtelixPlaySdk;
import cn.evtelix.gamesdk.base.utils.HlConfigUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start here: runs the real MainApplication and MainActivity under Robolectric, which stands
 * in for the device, with the fuse login server stand-in on loopback. It prints what the app shows
 * and reads lines that play the page, the WebView and the device:
 * {@code <funcName> [param]} (js2java.callJavaFunc), {@code request <url>}, {@code finished},
 * {@code back}, {@code ok}, {@code cancel}, {@code switch}. It ends at end of input or when the app
 * exits.
 */
public class AppLauncher {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Starts the login server stand-in at the port of the login_url setting, once per JVM. */
    static void startLoginServer() throws Exception {
        String loginUrl = HlConfigUtils.getInstance(RuntimeEnvironment.getApplication()).readProperties("EvtelixGroup", "login_url");
        FuseLoginServer.start(Uri.parse(loginUrl).getPort());
    }

    @RunWith(RobolectricTestRunner.class)
    @LazyApplication(LazyApplication.LazyLoad.ON)
    public static class Session {
        private static final String END = "\u0000end";
        private MainActivity activity;
        private String pageUrl;
        private int toasts;
        private AlertDialog dialog;

        @Test
        public void run() throws Exception {
            // The device's id, before the application starts.
            Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "launcher-device");
            startLoginServer();
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final BlockingQueue<String> lines = new LinkedBlockingQueue<>();
            Thread reader = new Thread(() -> {
                try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"))) {
                    for (String line; (line = in.readLine()) != null; ) {
                        lines.put(line);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lines.add(END);
            });
            reader.setDaemon(true);
            reader.start();
            settle();
            for (String line; !END.equals(line = lines.take()); ) {
                System.out.println("> " + line);
                handle(line.trim());
                settle();
            }
            settle();
        }

        /** Runs the app's pending work and prints what it shows, until it has been quiet a while. */
        private void settle() throws InterruptedException {
            long quietSince = System.currentTimeMillis();
            while (System.currentTimeMillis() - quietSince < 500) {
                shadowOf(Looper.getMainLooper()).idle();
                if (show()) {
                    quietSince = System.currentTimeMillis();
                }
                Thread.sleep(20);
            }
        }

        private boolean show() {
            boolean shown = false;
            String url = shadowOf(activity.webView).getLastLoadedUrl();
            if (url != null) {
                System.out.println("[webview] " + url);
                if (!url.startsWith("javascript:")) {
                    pageUrl = url;
                }
                ReflectionHelpers.setField(shadowOf(activity.webView), "lastUrl", null);
                shown = true;
            }
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
                shown = true;
            }
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("[intent] " + started.getData());
                shown = true;
            }
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            if (latest != dialog && latest != null && latest.isShowing()) {
                dialog = latest;
                System.out.println("[dialog] " + shadowOf(latest).getTitle() + ": " + shadowOf(latest).getMessage() + " (ok / cancel)");
                shown = true;
            }
            return shown;
        }

        private void handle(String line) {
            String[] parts = line.split(" ", 2);
            String param = parts.length > 1 ? parts[1] : null;
            WebViewClient client = shadowOf(activity.webView).getWebViewClient();
            switch (parts[0]) {
                case "":
                    break;
                case "request":
                    WebResourceResponse response = client.shouldInterceptRequest(activity.webView, param);
                    System.out.println(response == null ? "[request] not in assets: to the network"
                            : "[request] from assets: " + response.getMimeType() + " " + response.getResponseHeaders());
                    break;
                case "finished":
                    client.onPageFinished(activity.webView, pageUrl);
                    System.out.println("[splash] bgImg " + (activity.bgImg.getVisibility() == View.VISIBLE ? "shown" : "hidden"));
                    break;
                case "back":
                    activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    break;
                case "ok":
                case "cancel":
                    if (dialog == null || !dialog.isShowing()) {
                        System.out.println("[launcher] no dialog is shown");
                        break;
                    }
                    dialog.getButton(parts[0].equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
                    shadowOf(Looper.getMainLooper()).idle();
                    System.out.println("[launcher] the game is " + (activity.isFinishing() ? "finishing" : "still running"));
                    break;
                case "switch":
                    // The float window's account-switch button.
                    EvtelixPlaySdk.getInstance().reLogin(activity);
                    break;
                default:
                    activity.callJavaFunc(parts[0], param);
            }
        }
    }
}
