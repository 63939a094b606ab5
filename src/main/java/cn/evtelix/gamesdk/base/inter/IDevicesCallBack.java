package cn.evtelix.gamesdk.base.inter;

/**
 * Receives a device id from an IDevices channel.
 */
public interface IDevicesCallBack {
}
