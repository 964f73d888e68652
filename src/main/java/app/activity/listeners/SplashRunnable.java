/*
 * Runnable that moves the splash screen on by calling SplashActivity.proceed for its activity when
 * run.
 */
package app.activity.listeners;

import com.sollania.vpnsun.activities.SplashActivity;

public class SplashRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SplashActivity.proceed(activity);
    }
}
