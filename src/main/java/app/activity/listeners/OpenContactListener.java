/*
 * Click handler for a drawer item that starts ContactActivity from the main activity with an
 * explicit intent; the activity reference is its only state.
 */
package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.sollania.vpnsun.activities.ContactActivity;
import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Drawer item that opens the contact form.
 */
public class OpenContactListener implements View.OnClickListener {

    public final MasterActivity activity;

    public OpenContactListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ContactActivity.class));
    }
}
