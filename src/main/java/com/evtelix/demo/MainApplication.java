/*
 * Passes the base context and then the application to the SDK during startup and keeps a static
 * reference to itself.
 */
package com.evtelix.demo;

import android.app.Application;
import android.content.Context;

import cn.evtelix.gamesdk.EvtelixPlaySdk;

public class MainApplication extends Application {

    /**
     * Null until onCreate runs; attachBaseContext runs before it.
     */
    private static volatile MainApplication mInstance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        //attachBaseContext中调用
        EvtelixPlaySdk.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        EvtelixPlaySdk.getInstance().initApplication(this);
    }

    public static MainApplication getInstance(){
        return mInstance;
    }

}
