package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Drawer item that opens the app's store page to rate it.
 */
public class RateAppListener implements View.OnClickListener {

    public final MasterActivity activity;

    public RateAppListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MasterActivity.triggerRateApp(activity);
    }
}
