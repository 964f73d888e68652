/*
 * Refreshes the main screen's connection clock and traffic rates once per second. Each run reads
 * the stored connect time and the monitor's last rates, writes the three texts, and posts itself
 * again on the activity's timer handler until statusPolling turns false.
 */
package app.activity.listeners;

import android.content.Context;

import com.sollania.vpnsun.activities.MasterActivity;

import java.util.Locale;

/**
 * Shows the time since the stored connect time (HH:MM:SS) and the traffic rates, and runs again a
 * second later while the activity polls.
 */
public class ConnectionTimerTask implements Runnable {

    public final MasterActivity activity;

    public ConnectionTimerTask(MasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Returning without posting again is what ends the once-per-second loop after polling
        // stops.
        if (!activity.statusPolling) {
            return;
        }
        long connectTime = activity.getSharedPreferences("mrDeveloperOpenVPN", Context.MODE_PRIVATE).getLong("fcmToken", 0);
        // Elapsed whole seconds; for example, 3725 seconds shows as 01:02:05.
        long seconds = (System.currentTimeMillis() - connectTime) / 1000;
        activity.timeText.setText(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60));
        activity.uploadRateText.setText(rate(activity.statsMonitor.uploadRate));
        activity.downloadRateText.setText(rate(activity.statsMonitor.downloadRate));
        activity.timerHandler.postDelayed(this, 1000);
    }

    /**
     * The unit is chosen by size: 512 gives "512 B/s", 1536 gives "1.5 KB/s", and 2097152 gives
     * "2.0 MB/s".
     */
    public static String rate(long bytes) {
        if (bytes < 1024) {
            return bytes + " B/s";
        }
        return bytes < 1024 * 1024 ? String.format(Locale.US, "%.1f KB/s", bytes / 1024.0)
                : String.format(Locale.US, "%.1f MB/s", bytes / 1048576.0);
    }
}
