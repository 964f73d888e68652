/*
 * Mirrors AdMob ad events into the app. When an ad loads, the activity's ad container is made
 * visible and the AdMobVisit service is started. When the user clicks the ad or leaves the app
 * through it, the AdMobClick service is started. Each intent is built from the application context
 * but started through the activity.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.sollania.vpnsun.activities.ProxyActivity;
import com.sollania.vpnsun.services.AdMobClick;
import com.sollania.vpnsun.services.AdMobVisit;

public class ProxyAdListener extends AdListener {

    public final ProxyActivity activity;

    public ProxyAdListener(ProxyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdLoaded() {
        // This runs on every load, so a refreshed ad starts AdMobVisit again each time.
        activity.adContainer.setVisibility(View.VISIBLE);
        final Intent intent = new Intent(activity.getApplicationContext(), AdMobVisit.class);
        activity.startService(intent);
    }

    @Override
    public void onAdLeftApplication() {
        final Intent intent = new Intent(activity.getApplicationContext(), AdMobClick.class);
        activity.startService(intent);
    }

    @Override
    public void onAdClicked() {
        // Reports a click just like onAdLeftApplication(), so both callbacks start AdMobClick.
        final Intent intent = new Intent(activity.getApplicationContext(), AdMobClick.class);
        activity.startService(intent);
    }
}
