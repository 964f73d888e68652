// Stand-in for AdMob's internal initialiser zzyt (MobileAds.initialize under its shrunk name; not served).
package com.google.android.gms.internal.ads;

import android.content.Context;

public class zzyt {

    private static final zzyt INSTANCE = new zzyt();

    public static zzyt c() {
        return INSTANCE;
    }

    /** Initialise with the AdMob app id: nothing to set up here. */
    public void a(Context context, String appId, Object settings) {
    }
}
