// Stand-in for ics-openvpn's ProfileManager (not served): the connected profile is kept in the
// default preferences; OpenVPNService sets it, setConntectedVpnProfileDisconnected clears it.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.preference.PreferenceManager;

public class ProfileManager {

    public static final String LAST_CONNECTED_PROFILE = "lastConnectedProfile";

    public static void setConntectedVpnProfileDisconnected(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(LAST_CONNECTED_PROFILE).apply();
    }
}
