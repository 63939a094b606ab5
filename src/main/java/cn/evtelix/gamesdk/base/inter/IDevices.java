/*
 * Each getter returns nothing, so every id is delivered through the IDevicesCallBack it is given.
 */
package cn.evtelix.gamesdk.base.inter;

import android.content.Context;

/**
 * A channel that can tell the device's ids.
 */
public interface IDevices {
    void getOaid(Context context, IDevicesCallBack back);

    void getAaid(Context context, IDevicesCallBack back);

    void getVaid(Context context, IDevicesCallBack back);

    void initJLib(Context context);
}
