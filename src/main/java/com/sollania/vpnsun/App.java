package com.sollania.vpnsun;

import android.app.Application;

import me.garrevo.android.sdk.core.Garrevo;

/**
 * The app's Application: starts the push SDK once, when the process starts.
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Garrevo.start(this);
    }
}
