package com.sollania.vpnsun;

import app.config.SdkSettings;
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
            SdkServer.waitFor(() -> SdkSettings.instance.getFcmRegisteredTime() != 0
                    && !SdkServer.server.received("sdk/gcm/regId").isEmpty());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
