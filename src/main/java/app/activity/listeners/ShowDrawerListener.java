package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Drawer item that opens the app's store page to rate it.
 */
public class ShowDrawerListener implements View.OnClickListener {

    public final MasterActivity activity;

    public ShowDrawerListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MasterActivity.triggerRateApp(activity);
    }
}
