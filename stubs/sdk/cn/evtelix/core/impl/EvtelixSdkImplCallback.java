// Stand-in for the Evtelix core SDK (a sign-in and billing service, not rebuilt here): the float
// window's account switch.
package cn.evtelix.core.impl;

import android.app.Activity;

import cn.evtelix.core.EvtelixCoreSdk;

public class EvtelixSdkImplCallback {
    public static void logout(Activity activity) {
        EvtelixCoreSdk.getInstance().logout();
    }
}
