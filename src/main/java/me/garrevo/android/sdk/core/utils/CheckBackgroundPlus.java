/*
 * Reports background state statically by delegating to ActivityTracker's shared instance.
 */
package me.garrevo.android.sdk.core.utils;

import device.math.ActivityTracker;

public class CheckBackgroundPlus {
    public static boolean isBackground() {
        return ActivityTracker.instance.isInBackground();
    }

}
