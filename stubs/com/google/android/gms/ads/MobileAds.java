// Stand-in for AdMob's MobileAds (play-services-ads, not served).
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    /** Initialise with the AdMob app id: nothing to set up here. */
    public static void initialize(Context context, String applicationCode) {
    }
}
