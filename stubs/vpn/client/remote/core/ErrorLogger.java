// Stand-in for ics-openvpn's exception log (VpnStatus.logException): writes to logcat.
package vpn.client.remote.core;

import android.util.Log;

public class ErrorLogger {

    public static void logException(Exception e) {
        Log.e("ErrorLogger", "VPN error", e);
    }
}
