// Stand-in for GismSDK, an ad-attribution service that is not rebuilt here: it logs each call
// with its values.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {
    private static final String TAG = "GismSDK";

    public static void init(GismConfig config) {
        Log.d(TAG, "init " + config);
    }

    public static void debug() {
        Log.d(TAG, "debug");
    }

    public static void onLaunchApp() {
        Log.d(TAG, "onLaunchApp");
    }

    public static void onEvent(String event) {
        Log.d(TAG, "onEvent " + event);
    }
}
