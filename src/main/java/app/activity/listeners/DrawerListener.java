package app.activity.listeners;

import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.sollania.vpnsun.activities.MasterActivity;

/**
 * Told of the drawer opening and closing; nothing on the screen depends on it, so it does nothing.
 */
public class DrawerListener implements FlowingDrawer.OnDrawerStateChangeListener {

    public final MasterActivity activity;

    public DrawerListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrawerStateChange(int oldState, int newState) {
    }
}
