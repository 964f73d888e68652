package app.activity.listeners;

import android.os.RemoteException;
import android.view.View;

import com.sollania.vpnsun.activities.MasterActivity;

import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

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
            ProfileManager.setConntectedVpnProfileDisconnected(activity);
            try {
                if (activity.vpnService != null) {
                    activity.vpnService.stopVPN(false);
                }
            } catch (RemoteException e) {
                VpnStatus.logException(e);
            }
        }
        activity.fetchServerAndConnect();
    }
}
