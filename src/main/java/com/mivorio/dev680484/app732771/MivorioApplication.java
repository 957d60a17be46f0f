package com.mivorio.dev680484.app732771;

import android.app.Application;

/**
 * The app's Application; code without a Context of its own reaches the app through getInstance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
