// Stand-in for ics-openvpn's OpenVPNService (the VPN engine, not served): no tunnel, only a TCP
// connection to the config's "remote HOST PORT", reported through the state hub VpnStatus.
// Bound with START_SERVICE it hands out the control binder, whose stopVPN ends the connection.
package de.blinkt.openvpn.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.net.InetSocketAddress;
import java.net.Socket;

public class OpenVPNService extends Service {

    public static final String START_SERVICE = "de.blinkt.openvpn.START_SERVICE";
    /** The OpenVPN config text the service is started with. */
    public static final String EXTRA_CONFIG = "de.blinkt.openvpn.CONFIG";

    public volatile Socket socket;

    private final IOpenVPNServiceInternal.Stub binder = new IOpenVPNServiceInternal.Stub() {
        @Override
        public void stopVPN(boolean replaceConnection) {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception ignored) {
            }
            VpnStatus.updateStateString("NOPROCESS", "", 0, ConnectionStatus.LEVEL_NOTCONNECTED);
            stopSelf();
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String config = intent.getStringExtra(EXTRA_CONFIG);
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString(ProfileManager.LAST_CONNECTED_PROFILE, config).apply();
        VpnStatus.updateStateString("VPN_GENERATE_CONFIG", "", 0, ConnectionStatus.LEVEL_START);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // the words after "remote" at a line start: HOST PORT
                    String[] remote = config.split("(?m)^remote\\s+", 2)[1].split("\\s+");
                    Socket connection = new Socket();
                    connection.connect(new InetSocketAddress(remote[0], Integer.parseInt(remote[1])), 10000);
                    socket = connection;
                    VpnStatus.updateStateString("CONNECTED", "", 0, ConnectionStatus.LEVEL_CONNECTED);
                } catch (Exception e) {
                    VpnStatus.updateStateString("TCP_CONNECT", "", 0, ConnectionStatus.LEVEL_CONNECTING_NO_SERVER_REPLY_YET);
                }
            }
        }).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return START_SERVICE.equals(intent.getAction()) ? binder : null;
    }
}
