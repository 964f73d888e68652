/*
 * Tracks whether the app as a whole moves between foreground and background, and notifies
 * registered listeners on each change. The constructor registers the object for activity lifecycle
 * callbacks. On each activity start or stop, isInBackground asks the system which packages own
 * foreground processes, and the inBackground flag stops a transition from firing twice. A move to
 * the foreground also records the current time in the SDK settings.
 */
package device.math;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.SdkSettings;

import me.garrevo.android.sdk.core.Garrevo;

@SuppressLint("NewApi")
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Set by the most recent constructor call, so other code can reach one shared tracker.
     */
    public static ActivityTracker instance;

    public interface Listener {
        void onForeground();

        void onBackground();
    }

    /**
     * Copy-on-write, so listeners can be added or removed while a notification loop is iterating
     * without a ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    /**
     * Starts true, so the first started activity that the process check sees in the foreground
     * fires onForeground once.
     */
    public boolean inBackground = true;

    /**
     * Reads the shared static application context. Returns true when no foreground process lists
     * this package; for example, foreground packages {x, y} without ours give true.
     */
    public final boolean isInBackground() {
        ActivityManager am = (ActivityManager) Garrevo.applicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        String[] activePackages = null;
        if (am != null) {
            // Only API 21 and up inspects running processes; older releases take the else branch.
            if (Build.VERSION.SDK_INT > 20) {
                Set<String> activePackagesSet = new HashSet<>();
                final List<ActivityManager.RunningAppProcessInfo> proc_info = am.getRunningAppProcesses();
                if (proc_info != null) {
                    for (ActivityManager.RunningAppProcessInfo proc : proc_info) {
                        if (proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) { // lower value means higher importance
                            activePackagesSet.addAll(Arrays.asList(proc.pkgList));
                        }
                    }
                }
                // A package name listed by several processes appears only once in the set before
                // conversion.
                activePackages = activePackagesSet.toArray(new String[activePackagesSet.size()]);
            } else {
                // Below API 21 the app is always reported as in the foreground.
                return false;
            }
        }
        // Null means the activity service was unavailable, and an empty array means no foreground
        // process was found; both count as background.
        if ((activePackages == null) || (activePackages.length == 0))
            return true;
        return !Arrays.asList(activePackages).contains(Garrevo.applicationContext.getPackageName());
    }

    /**
     * Callbacks start only once an instance is built with the application.
     */
    public ActivityTracker(Application app) {
        instance = this;
        app.registerActivityLifecycleCallbacks(this);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        try {
            // Fires only on a real transition: the system must report the app in the foreground
            // while the flag still says background.
            if (!isInBackground())
                if (inBackground) {
                    inBackground = false;
                    // Stored as epoch milliseconds.
                    SdkSettings.setLastForegroundTime(new Date().getTime());
                    for (Listener l : listeners)
                        try {
                            l.onForeground();
                        } catch (Exception e) {
                        }
                }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {

        // Stopping one activity while another keeps the app in the foreground changes nothing,
        // because the system check still reports foreground. There is no outer try here, so an
        // exception from isInBackground reaches the lifecycle dispatcher.
        if (isInBackground())
            if (!inBackground) {
                inBackground = true;
                for (Listener l : listeners)
                    try {
                        l.onBackground();
                    } catch (Exception e) {
                    }
            }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
