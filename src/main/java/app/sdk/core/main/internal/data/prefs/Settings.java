package app.sdk.core.main.internal.data.prefs;

import java.util.UUID;

import app.config.Settings2;

/**
 * The session settings of the push SDK, kept beside Settings2's.
 */
public class Settings {

    /**
     * The current session's id; a new one once the last session's duration is reported.
     */
    public static String getSessionId() {
        String id = Settings2.get("sessionId");
        if (id == null) {
            id = UUID.randomUUID().toString();
            Settings2.put("sessionId", id);
        }
        return id;
    }

    public static void markDurationReported() {
        Settings2.prefs().edit().remove("sessionId").commit();
    }

    /**
     * When the current session started (seconds), 0 when none is open.
     */
    public static long getLastSessionTime() {
        return Settings2.get("lastSessionTime", 0L);
    }

    public static void setLastSessionTime(long time) {
        Settings2.put("lastSessionTime", time);
    }

    /**
     * The config's time (seconds), -1 when none is stored.
     */
    public static long getConfigTime() {
        return Settings2.get("configTime", -1L);
    }
}
