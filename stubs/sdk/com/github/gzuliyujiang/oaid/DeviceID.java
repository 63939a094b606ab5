// Stand-in for the OAID library, a device service that is not rebuilt here: it reports the
// device's ANDROID_ID as its OAID, or an error when the device has none.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

public class DeviceID {
    public static void getOAID(Context context, IGetter getter) {
        // The library itself asks the device maker's OAID service, not ANDROID_ID.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.d("DeviceID", "getOAID " + id);
        if (TextUtils.isEmpty(id)) {
            getter.onOAIDGetError(new IllegalStateException("no ANDROID_ID"));
        } else {
            getter.onOAIDGetComplete(id);
        }
    }
}
