// Stand-in for AdMob's AdSize (play-services-ads, not served): only the size the app uses, BANNER.
package com.google.android.gms.ads;

public class AdSize {

    public static final AdSize BANNER = new AdSize();
}
