/*
 * Click handler that slides open the main activity's flowing drawer menu; the activity reference
 * is the only thing it holds.
 */
package app.activity.listeners;

import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

/**
 * The menu button: opens the drawer.
 */
public class DrawerToggleListener implements View.OnClickListener {

    public final MasterActivity activity;

    public DrawerToggleListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.drawerLayout.openMenu();
    }
}
