// Stand-in for ics-openvpn's state hub VpnStatus under its shrunk name e.a.a.d.s: d_2 is its
// StateListener, a(listener)/b(listener) add and remove one (a new one is told the last state, at
// first NOPROCESS / LEVEL_NOTCONNECTED), updateStateString posts a state to all.
package e.a.a.d;

import android.content.Intent;

import java.io.File;
import java.util.concurrent.CopyOnWriteArrayList;

import de.blinkt.openvpn.core.ConnectionStatus;

public class s {

    public interface d_2 {
        void a(String uuid);

        void a(String state, String message, int localizedResId, ConnectionStatus level, Intent intent);
    }

    private static final CopyOnWriteArrayList<d_2> listeners = new CopyOnWriteArrayList<>();
    private static String lastState = "NOPROCESS";
    private static String lastMessage = "";
    private static int lastResId;
    private static ConnectionStatus lastLevel = ConnectionStatus.LEVEL_NOTCONNECTED;

    /** The log cache directory: no log is kept here. */
    public static void a(File cacheDir) {
    }

    public static void a(d_2 listener) {
        if (listeners.addIfAbsent(listener)) {
            listener.a(lastState, lastMessage, lastResId, lastLevel, null);
        }
    }

    public static void b(d_2 listener) {
        listeners.remove(listener);
    }

    public static void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        lastState = state;
        lastMessage = message;
        lastResId = resId;
        lastLevel = level;
        for (d_2 listener : listeners) {
            listener.a(state, message, resId, level, null);
        }
    }
}
