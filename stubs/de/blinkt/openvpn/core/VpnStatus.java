// Stand-in for ics-openvpn's state hub VpnStatus (not served): StateListener is told each state,
// addStateListener/removeStateListener add and remove one (a new one is told the last state, at
// first NOPROCESS / LEVEL_NOTCONNECTED), updateStateString posts a state to all, logException writes
// to logcat.
package de.blinkt.openvpn.core;

import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

public class VpnStatus {

    public interface StateListener {
        void setConnectedVPN(String uuid);

        void updateState(String state, String message, int localizedResId, ConnectionStatus level, Intent intent);
    }

    private static final CopyOnWriteArrayList<StateListener> listeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** The log cache directory: no log is kept here. */
    public static void initLogCache(File cacheDir) {
    }

    public static void addStateListener(StateListener listener) {
        if (listeners.addIfAbsent(listener)) {
            listener.updateState(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static void removeStateListener(StateListener listener) {
        listeners.remove(listener);
    }

    public static void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (StateListener listener : listeners) {
            listener.updateState(state, message, resId, level, null);
        }
    }

    public static void logException(Exception e) {
        Log.e("VpnStatus", "VPN error", e);
    }
}
