/*
 * EvtelixPlaySdk tells these channels apart from the login channel by this interface, and forwards
 * register reports and successful payments to them.
 */
package cn.evtelix.gamesdk.base.inter;

import android.content.Context;

/**
 * An ad-attribution channel: it has no login or payment of its own, and reports register and
 * purchase events (the purchase through IFuse.charge).
 */
public interface IToufang {
    boolean isResumeLogin();

    void registerReport(Context context, String registercheck);
}
