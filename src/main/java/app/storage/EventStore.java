package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import me.garrevo.android.sdk.core.Garrevo;

/**
 * The push SDK's events waiting to be sent, in time order, in a preferences file of their own: each
 * under its time (milliseconds, one apart at least), and the sent-mark: those up to it are sent.
 */
public class EventStore {
    static final String SENT = "sent";

    static SharedPreferences prefs() {
        return Garrevo.applicationContext.getSharedPreferences("garrevo_events", Context.MODE_PRIVATE);
    }

    static TreeMap<Long, String> events() {
        TreeMap<Long, String> events = new TreeMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet())
            if (!entry.getKey().equals(SENT))
                events.put(Long.valueOf(entry.getKey()), (String) entry.getValue());
        return events;
    }

    public static synchronized void add(String event) {
        long time = Math.max(System.currentTimeMillis(), getTime() + 1);
        prefs().edit().putString(String.valueOf(time), event).commit();
    }

    /**
     * Marks the events up to time sent, and those after it not.
     */
    public static synchronized void setTime(long time) {
        prefs().edit().putLong(SENT, time).commit();
    }

    /**
     * The time of the newest stored event, 0 when there is none.
     */
    public static synchronized long getTime() {
        TreeMap<Long, String> events = events();
        return events.isEmpty() ? 0L : events.lastKey();
    }

    public static synchronized SortedMap<Long, String> unsent() {
        return events().tailMap(prefs().getLong(SENT, 0L), false);
    }
}
