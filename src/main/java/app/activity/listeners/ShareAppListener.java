/*
 * Click handler that hands sharing to MasterActivity.triggerShare, passing the activity it was
 * built with.
 */
package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Drawer item that shares the app's store link.
 */
public class ShareAppListener implements View.OnClickListener {

    public final MasterActivity activity;

    public ShareAppListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MasterActivity.triggerShare(activity);
    }
}
