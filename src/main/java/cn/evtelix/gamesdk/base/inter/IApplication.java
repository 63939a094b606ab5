/*
 * EvtelixPlaySdk calls attachBaseContext right after loading all channels, and initApplication
 * later.
 */
package cn.evtelix.gamesdk.base.inter;

import android.app.Application;
import android.content.Context;

/**
 * A channel that sets itself up when the application starts.
 */
public interface IApplication {
    void attachBaseContext(Application application, Context baseContext);

    void initApplication(Application application);
}
