package app.activity.listeners;

import android.content.Intent;
import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;
import com.sollania.vpnsun.dialogs.DisconnectVPN;

/**
 * The big button: while connected it asks to disconnect; otherwise it fetches a server and
 * connects, once the foreground service may run (else onRequestPermissionsResult goes on).
 */
public class VpnConnectListener implements View.OnClickListener {

    public final MasterActivity activity;

    public VpnConnectListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connected) {
            // the stop that follows shows the disconnected screen, not the connecting one
            activity.fetchingServer = false;
            activity.startActivity(new Intent(activity, DisconnectVPN.class));
        } else {
            // a connect-time interstitial: refreshState requests it if the tunnel drops while connecting
            activity.adPendingConnect = true;
            if (activity.checkForegroundPermission()) {
                activity.fetchServerAndConnect();
            }
        }
    }
}
