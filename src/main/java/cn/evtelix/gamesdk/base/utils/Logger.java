/*
 * Static wrappers over android.util.Log that write every message at debug or info level under one
 * tag.
 */
package cn.evtelix.gamesdk.base.utils;

import android.util.Log;

/**
 * The fuse SDK's log, under one tag.
 */
public class Logger {
    private static final String TAG = "EvtelixSdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
