package app.activity.utils.stats;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Samples the device's traffic counters once a second while message 1 keeps coming back, and keeps
 * the last rates in bytes per second.
 */
public class TrafficStats {

    /** ALL: the device's total counters. */
    public enum StatsType {
        ALL
    }

    public StatsListener listener;
    public long startTime;
    public long uploadRate;
    public long downloadRate;
    public long lastTx = -1;
    public long lastRx = -1;

    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                sample();
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };

    public TrafficStats(StatsType type) {
    }

    public void sample() {
        long tx = android.net.TrafficStats.getTotalTxBytes();
        long rx = android.net.TrafficStats.getTotalRxBytes();
        // the first sample only sets the base
        uploadRate = lastTx < 0 ? 0 : tx - lastTx;
        downloadRate = lastRx < 0 ? 0 : rx - lastRx;
        lastTx = tx;
        lastRx = rx;
    }

    public void stop() {
        handler.removeMessages(1);
        uploadRate = 0;
        downloadRate = 0;
        lastTx = -1;
        lastRx = -1;
    }
}
