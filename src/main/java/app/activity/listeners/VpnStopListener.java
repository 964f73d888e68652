package app.activity.listeners;

import android.os.RemoteException;
import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

import vpn.client.remote.core.ErrorLogger;
import vpn.client.remote.core.VpnController;

/**
 * The refresh button. After an error ("Check your internet") it fetches a server again. As
 * "Change Server" it stops the tunnel, which shows "Refreshing...", and fetches a new server.
 */
public class VpnStopListener implements View.OnClickListener {

    public final MasterActivity activity;

    public VpnStopListener(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.connected) {
            activity.refreshing = true;
            activity.fetchingServer = false;
            VpnController.markDisconnected(activity);
            try {
                if (activity.vpnService != null) {
                    activity.vpnService.stopVpn(false);
                }
            } catch (RemoteException e) {
                ErrorLogger.logException(e);
            }
        }
        activity.fetchServerAndConnect();
    }
}
