// Stand-in for ics-openvpn's control binder IOpenVPNServiceInternal (also named e.a.a.d.g_2):
// OpenVPNService hands out a Stub; the app stops the tunnel through it.
package vpn.client.remote.core;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public interface VpnRemoteService {

    void stopVpn(boolean replaceConnection) throws RemoteException;

    abstract class Stub extends Binder implements VpnRemoteService {

        public static VpnRemoteService asInterface(IBinder binder) {
            return binder instanceof VpnRemoteService ? (VpnRemoteService) binder : null;
        }
    }
}
