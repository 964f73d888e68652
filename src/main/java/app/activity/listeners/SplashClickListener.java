/*
 * Retry button handler: a click asks SplashActivity to load again, after SplashSubscriber.onError
 * has revealed the button.
 */
package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.SplashActivity;

public class SplashClickListener implements View.OnClickListener {

    public final SplashActivity activity;

    public SplashClickListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SplashActivity.retryLoad(activity);
    }
}
