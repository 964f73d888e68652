// Stand-in for AdMob's InterstitialAd (play-services-ads, not served): loads like AdView; there is
// no ad to show here.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public String adUnitId;
    public AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        AdListener.load(adUnitId, listener);
    }

    public void show() {
    }
}
