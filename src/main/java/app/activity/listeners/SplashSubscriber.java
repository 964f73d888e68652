/*
 * Receives the splash screen's app-config load. A result is stored in AppConfig and persisted, and
 * then the next screen opens. An error hides the progress bar and shows the retry button that
 * SplashClickListener handles.
 */
package app.activity.listeners;

import android.view.View;
import android.widget.Toast;

import com.sollania.vpnsun.activities.SplashActivity;
import com.sollania.vpnsun.models.app.AppModel;

import app.shared.base.settings.util.AppConfig;

public class SplashSubscriber implements rx.Observer {

    public final SplashActivity activity;

    public SplashSubscriber(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        Toast.makeText(activity, e.toString(), Toast.LENGTH_SHORT).show();
        activity.progressBar.setVisibility(View.GONE);
        activity.retryButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onNext(Object response) {
        // Each emitted item must be an AppModel; any other type fails this cast.
        AppModel appResponse = (AppModel) response;
        activity.progressBar.setVisibility(View.GONE);

        // This is set before persist is called and before the next screen opens.
        AppConfig.adConfig = appResponse.getInfo();
        AppConfig.persist(activity.getApplicationContext());
        SplashActivity.openNextScreen(activity);
    }
}
