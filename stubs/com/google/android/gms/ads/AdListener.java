// Stand-in for AdMob's AdListener (play-services-ads, not served), with its shrunk callback names.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class AdListener {

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void c() {
    }

    /** Loaded. */
    public void d() {
    }

    public void e() {
    }

    /** Clicked. */
    public void m() {
    }

    /** A load with an ad unit id calls d() on the main looper; without one, the failure callbacks. */
    static void load(final String adUnitId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(adUnitId)) {
                    listener.a(1);
                    listener.onAdFailedToLoad(1);
                } else {
                    listener.d();
                }
            }
        });
    }
}
