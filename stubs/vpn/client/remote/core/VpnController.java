// Stand-in for ics-openvpn's ProfileManager (also named e.a.a.d.r): the connected profile is kept in
// the default preferences; OpenVPNService sets it, markDisconnected clears it.
package vpn.client.remote.core;

import android.content.Context;
import android.preference.PreferenceManager;

public class VpnController {

    public static final String LAST_CONNECTED_PROFILE = "lastConnectedProfile";

    public static void markDisconnected(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_CONNECTED_PROFILE).apply();
    }
}
