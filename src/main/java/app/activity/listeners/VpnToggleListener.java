package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

/**
 * The status area: disconnects while connected, else reconnects with the last config.
 */
public class VpnToggleListener implements View.OnClickListener {

    public final MasterActivity activity;

    public VpnToggleListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connected) {
            MasterActivity.resetConnection(activity);
        } else {
            MasterActivity.connectLastConfig(activity);
        }
    }
}
