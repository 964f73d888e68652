package com.sollania.vpnsun;

import app.config.Settings2;
import server.SdkServer;

/**
 * Robolectric makes this (Test + the manifest's App) the Application of every test: the push SDK starts
 * against the shared stub server, and the test begins once that start's push registration reached it.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            SdkServer.fresh();
            super.onCreate();
            SdkServer.waitFor(() -> Settings2.instance.getFcmRegisteredTime() != 0
                    && !SdkServer.server.received("sdk/gcm/regId").isEmpty());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
