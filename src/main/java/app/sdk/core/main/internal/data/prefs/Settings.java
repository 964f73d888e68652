package app.sdk.core.main.internal.data.prefs;

import java.util.UUID;

import app.config.SdkSettings;

/**
 * The session settings of the push SDK, kept beside SdkSettings's.
 */
public class Settings {

    /**
     * The current session's id; a new one once the last session's duration is reported.
     */
    public static String getSessionId() {
        String id = SdkSettings.get("sessionId");
        if (id == null) {
            id = UUID.randomUUID().toString();
            SdkSettings.put("sessionId", id);
        }
        return id;
    }

    public static void markDurationReported() {
        SdkSettings.prefs().edit().remove("sessionId").commit();
    }

    /**
     * When the current session started (seconds), 0 when none is open.
     */
    public static long getLastSessionTime() {
        return SdkSettings.get("lastSessionTime", 0L);
    }

    public static void setLastSessionTime(long time) {
        SdkSettings.put("lastSessionTime", time);
    }

    /**
     * The config's time (seconds), -1 when none is stored.
     */
    public static long getConfigTime() {
        return SdkSettings.get("configTime", -1L);
    }
}
