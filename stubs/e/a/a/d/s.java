// Stand-in for ics-openvpn's state hub VpnStatus under its shrunk name e.a.a.d.s: d_2 is its
// StateListener, a(listener)/b(listener) add and remove one, updateStateString posts a state to all.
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

    /** The log cache directory: no log is kept here. */
    public static void a(File cacheDir) {
    }

    public static void a(d_2 listener) {
        listeners.addIfAbsent(listener);
    }

    public static void b(d_2 listener) {
        listeners.remove(listener);
    }

    public static void updateStateString(String state, String message, int resId, ConnectionStatus level) {
        for (d_2 listener : listeners) {
            listener.a(state, message, resId, level, null);
        }
    }
}
