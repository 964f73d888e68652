package app.activity.listeners;

import android.util.Log;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Follows the drawer opening and closing; nothing on the screen depends on it.
 */
public class DrawerListener implements FlowingDrawer.OnDrawerStateChangeListener {

    public final MasterActivity activity;

    public DrawerListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChange(int oldState, int newState) {
        Log.i("drawer", oldState + " -> " + newState);
    }
}
