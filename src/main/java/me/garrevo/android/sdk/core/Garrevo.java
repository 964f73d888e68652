package me.garrevo.android.sdk.core;

import android.app.Application;
import android.content.Context;

import app.api.response.PushEventManager;
import app.jobs.scheduling.WifiTaskScheduler;
import app.sdk.core.main.internal.data.prefs.Settings;
import app.sdk.core.main.internal.model.Session;
import app.session.report.SessionReportTask;
import device.math.ActivityTracker;
import device.math.DeviceInfo;

/**
 * The push SDK's entry: the app's context and package name, set by start.
 */
public class Garrevo {
    public static Context applicationContext;
    public static String packageName;

    /**
     * Starts the SDK; the app's Application calls it once. The foreground tracker reports each session
     * (type 13 when the app comes to the foreground, type 1 with its duration when it leaves), the
     * initiate request carries the device info, and the wifi task is scheduled.
     */
    public static void start(Application app) {
        applicationContext = app.getApplicationContext();
        packageName = app.getPackageName();
        new ActivityTracker(app).listeners.add(new ActivityTracker.Listener() {
            @Override
            public void onForeground() {
                long now = System.currentTimeMillis() / 1000;
                new SessionReportTask(new Session(13L, now)).run();
                Settings.setLastSessionTime(now);
            }

            @Override
            public void onBackground() {
                new SessionReportTask(new Session(1L, System.currentTimeMillis() / 1000)).run();
            }
        });
        PushEventManager.getInstance().sendInitiateRequest(DeviceInfo.getDeviceInfoJson());
        new WifiTaskScheduler(applicationContext).scheduleWifiTask();
    }
}
